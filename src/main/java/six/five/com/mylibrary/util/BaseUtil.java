package six.five.com.mylibrary.util;

/**
 * Empty class with no fields or methods.
 */
public class BaseUtil {

}
