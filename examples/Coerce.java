/*
 * Coerces the second command-line argument to the type named by the first, then prints the
 * result's class and value, or null.
 */
import com.ibm.jpa.web.TypeCoercionUtility;

public class Coerce {

	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("usage: java -cp target/classes examples/Coerce.java <type name> <value>");
			return;
		}
		Object ret = TypeCoercionUtility.coerceType(args[0], args[1]);
		System.out.println(ret == null ? "null" : ret.getClass().getName() + ": " + ret);
	}
}
