/*
 * Null-tolerant checks: a list counts as empty when it is null or has no elements, and isNull
 * compares with null.
 */
package alrelio.retailer.godrej.utils;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtil {
	
	
	public static boolean isEmptyArrayList(ArrayList<?> list)
	{
		return (list == null || list.isEmpty());
	}
	
	public static boolean isEmptyList(List<?> list)
	{
		return (list == null || list.isEmpty());
	}
	
	public static boolean isNull(Object o)
	{
		return (o == null);
	}
}
