/*
 * Keeps a process-wide list of connected guests in insertion order, unique by id, with lookups and
 * edits done by linear scans on that id. The list is a plain ArrayList with no locking, and
 * getGuests hands out the list itself, so a caller's changes affect every other user.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.bean.GuestInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class GuestInfoHelper {
    private static List<GuestInfo> guests = new ArrayList<GuestInfo>();

    public GuestInfoHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Adds only when no guest with the same id is present; a duplicate is ignored, not replaced.
     */
    public static void addGuestInfo(GuestInfo guest){
        boolean flag = false;
        for (int i=0;i<guests.size();i++){
            if (guests.get(i).id == guest.id){
                flag = true;
                break;
            }
        }
        if (flag == false)guests.add(guest);
    }

    /**
     * Removes by List.remove(Object), which matches by equals, and returns null even when a guest
     * was removed.
     */
    public static GuestInfo removeGuest(GuestInfo guest){
        if (guests.size()>0){
            guests.remove(guest);
        }
        return null;
    }

    public static GuestInfo removeGuestById(int id){
        if (guests.size()>0){
            for (int i=0;i<guests.size();i++){
                if (guests.get(i).id == id){
                    return guests.remove(i);
                }
            }
        }
        return null;
    }
    /**
     * Returns the most recently added guest still in the list, or null when the list is empty.
     */
    public static GuestInfo getLastestGuest(){
        return (guests.size() >0)?guests.get(guests.size()-1):null;
    }

    public static List<GuestInfo> getGuests() {
        return guests;
    }
    public static void clearGuests() {
         guests.clear();
    }

    public static void modifyGuestPowerById(int id,int power){
        for (int i=0 ;i<guests.size();i++){
            if (guests.get(i).id == id ){
                guests.get(i).power = power;
                break;
            }
        }
    }

    public static void modifyGuestNameById(int id,String name){
        for (int i=0 ;i<guests.size();i++){
            if (guests.get(i).id == id ){
                guests.get(i).name = name;
                break;
            }
        }
    }
}
