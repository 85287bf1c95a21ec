/*
 * Describes one student icon by path, name and a finish flag.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class StudentIconEvent {
    public String path;
    public String name;
    public boolean finish;

    public StudentIconEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both equals and hashCode use only name, so events with the same name match whatever their
     * path or finish. Name must be non-null before either method is called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StudentIconEvent that = (StudentIconEvent) o;

        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
