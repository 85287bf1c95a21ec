/*
 * Lets a caller adjust UCrop options after CroperHelper builds its defaults.
 */
package com.nd.pptshell.crop;

import com.yalantis.ucrop.UCrop;

/**
 * desc: 其他需要设置的属性
 */
public interface OptionsInterface {
    public void initOtherOptions(UCrop.Options options);
}
