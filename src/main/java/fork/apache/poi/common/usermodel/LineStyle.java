package fork.apache.poi.common.usermodel;

/**
 * Represents line dash style.
 *
 */
public interface LineStyle {
}
