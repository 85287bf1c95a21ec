/*
 * ClassLoader subclass whose findClass just defers to ClassLoader's own, which throws
 * ClassNotFoundException, so class loading relies on parent delegation.
 */
package com.nd.pptshell.videoeditor;

import com.nd.sdp.imapp.fix.Hack;

public class MyClassLoader extends ClassLoader {

    public MyClassLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return super.findClass(name);
    }
}
