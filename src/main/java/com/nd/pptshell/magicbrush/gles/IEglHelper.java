package com.nd.pptshell.magicbrush.gles;

/**
 * EGL辅助接口，包含时间戳相关的内容
 */
public interface IEglHelper {

    /**
     * 初始化EGL上下文环境，创建EGL和配置，准备调用OpenGL ES
     *
     * @return 一个可用的EglContext
     */
    EglContextWrapper start(EglContextWrapper eglContextWrapper);

    /**
     * 创建EGL surface并使得这个 EGL surface对于EGL context为当前，该方法必须在{@link #start(EglContextWrapper)}之后被调用
     */
    boolean createSurface(Object surface);

    /**
     * 交换surface，该方法返回值显示surface是否被成功交换
     *
     * @return 交换结果码
     */
    int swap();

    /**
     * 解绑EGL surface从当前的EGL context
     */
    void destroySurface();

    /**
     * 释放所有的EGL 上下文环境，如果这些上下文不再使用的话
     */
    void finish();

    /**
     * 设置rendering的时间戳
     *
     * @param nsecs 时间戳
     */
    void setPresentationTime(long nsecs);

}
