/*
 * Tracks a list of closable items so that opening one can close the others. lockStat closes every
 * registered item that reports itself open, except the one passed in (compared by reference).
 * closeAll closes every open item. Closed items stay registered until remove or clean drops them.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;

public class MutexMonitor {
	public interface Mutex {
		boolean isOpening();
		void close();
	}

	/**
	 * Duplicates are allowed, and remove drops only the first matching entry.
	 */
	private List<Mutex> observables = new LinkedList<Mutex>();

	public MutexMonitor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void add(Mutex observable) {
		observables.add(observable);
	}
	
	public void remove(Mutex observable) {
		observables.remove(observable);
	}
	
	public void clean(){
		observables.clear();
	}
	
	public void closeAll(){
		for (Mutex mutex : observables) {
			if (mutex.isOpening()) {
				mutex.close();
			}
		}
	}
	
	public void lockStat(Mutex observable){
		for (Mutex mutex : observables) {
			if (mutex.isOpening() && mutex!=observable) {
				mutex.close();
			}
		}
	}
}
