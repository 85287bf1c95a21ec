/*
 * Empty public class with a no-argument constructor and no state.
 */
package com.nd.pptshell.ui;

public class Dummy {
    public Dummy() {
    }
}
