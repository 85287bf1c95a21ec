/*
 * Looks up the view type and layout for each item, keyed by its position and the item itself.
 */
package mylib.viewholder;

public interface SupportType<T> {
	int getViewTypeCount();

	int getLayoutId(int position, T item);

	int getItemViewType(int position, T item);
}
