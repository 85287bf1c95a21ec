/*
 * Keeps registered Mutex objects in a list. closeAll closes each one that reports itself open.
 * lockStat does the same for every entry except the object passed in, which stays as it is.
 */
package nd.pptshell.spotlight;

import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;

/**
 * 互斥观察者，用于对多个相互影响的互斥的事件进行监听
 */
public class MutexMonitor {
	/**
	 * 被观察的对象
	 */
	public interface Mutex {
		/**
		 * 处于该状态时才进行观察
		 * @return 开启状态
		 */
		boolean isOpening();

		/**
		 * 进入关闭状态
		 */
		void close();
	}

	private List<Mutex> observables;

	public MutexMonitor() {
		observables = new LinkedList<>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void add(Mutex observable) {
		// Duplicates are allowed, and each copy is checked in turn.
		observables.add(observable);
	}

	public void remove(Mutex observable) {
		// Uses equals and removes only the first match.
		observables.remove(observable);
	}

	public void clean() {
		observables.clear();
	}

	/**
	 * 关闭所有的被观察对象
	 */
	public void closeAll() {
		for (Mutex observable : observables) {
			if (observable.isOpening()) {
				observable.close();
			}
		}
	}

	/**
	 *将其他开启的被观察对象进入关闭状态
	 *
	 * @param observable 被观察对象
	 */
	public void lockStat(Mutex observable) {
		for (Mutex openable : observables) {
			// The comparison is by identity, so the given object is skipped even if it was never
			// added. close runs during iteration, so it must not add or remove entries, or the
			// list iterator throws.
			if (openable.isOpening() && openable != observable) {
				openable.close();
			}
		}
	}

}
