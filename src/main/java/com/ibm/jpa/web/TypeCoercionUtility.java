/*
 * Converts a value into a target Java type named either by a class name or by an integer code,
 * taking strings, numbers, JDBC dates and times, LOBs and streams as input. A name is looked up in
 * the lazily built name-to-code map, the code picks a coerceTo method in the coerceType switch,
 * and that method tests the input's runtime type in a fixed order and builds the target from it.
 * Empty strings become null, and inputs of unhandled types mostly fall through to a plain cast
 * that throws ClassCastException. The name map is the only shared state and is built once under a
 * lock.
 */
package com.ibm.jpa.web;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so callers never need an instance; the converters share nothing but the
 * name map and the BUFFER_SIZE chunk length.
 */
public class TypeCoercionUtility {

	/**
	 * Chunk size for each read() in readToByteArray and readToString; a longer stream is read in
	 * several chunks, not cut off.
	 */
	public final static int BUFFER_SIZE = 1024;

	/**
	 * Integer type codes that coerceType switches on; a wrapper code and its primitive code (for
	 * example INTEGER and INTEGER_PRIMITIVE) go to the same converter, so both yield the wrapper
	 * object.
	 */
	public final static int OBJECT = 0;

	public final static int BOOLEAN = 1;

	public final static int BYTE = 2;

	public final static int SHORT = 3;

	public final static int STRING = 4;

	public final static int DOUBLE = 5;

	public final static int LONG = 6;

	public final static int FLOAT = 7;

	public final static int INTEGER = 8;

	public final static int BIGDECIMAL = 9;

	public final static int DATE = 10;

	public final static int TIME = 11;

	public final static int TIMESTAMP = 12;

	public final static int BLOB = 13;

	public final static int CLOB = 14;

	public final static int JAVA_UTIL_DATE = 15;

	public final static int INTEGER_PRIMITIVE = 21;

	public final static int BYTE_PRIMITIVE = 22;

	public final static int SHORT_PRIMITIVE = 23;

	public final static int LONG_PRIMITIVE = 24;

	public final static int FLOAT_PRIMITIVE = 25;

	public final static int DOUBLE_PRIMITIVE = 26;

	public final static int CHAR_PRIMITIVE = 27;

	public final static int BOOLEAN_PRIMITIVE = 28;

	/**
	 * Code used when a name is not in the map; it matches no case in coerceType, so the result is
	 * null.
	 */
	public final static int UNKNOWN = -1;

	public final static int DATA_OBJECT_ACCESS_BEAN = 16;

	public final static int DATA_LIST_ACCESS_BEAN = 17;

	public final static int DATA_OBJECT = 18;

	public final static int LIST = 19;

	public final static int BYTE_ARRAY = 20;

	/**
	 * These strings match what Class.getName() returns, so a caller can pass someClass.getName()
	 * straight to coerceType(String, Object).
	 */
	public final static String INTEGER_NAME = "java.lang.Integer";

	public final static String BOOLEAN_NAME = "java.lang.Boolean";

	public final static String BYTE_NAME = "java.lang.Byte";

	public final static String SHORT_NAME = "java.lang.Short";

	public final static String STRING_NAME = "java.lang.String";

	public final static String DOUBLE_NAME = "java.lang.Double";

	public final static String LONG_NAME = "java.lang.Long";

	public final static String FLOAT_NAME = "java.lang.Float";

	public final static String OBJECT_NAME = "java.lang.Object";

	public final static String BIGDECIMAL_NAME = "java.math.BigDecimal";

	public final static String DATE_NAME = "java.sql.Date";

	public final static String TIME_NAME = "java.sql.Time";

	public final static String TIMESTAMP_NAME = "java.sql.Timestamp";

	public final static String BLOB_NAME = "java.sql.Blob";

	public final static String CLOB_NAME = "java.sql.Clob";

	public final static String JAVA_UTIL_DATE_NAME = "java.util.Date";

	/**
	 * "[B" is the JVM's name for byte[], so a byte-array class name resolves to BYTE_ARRAY.
	 */
	public final static String BYTE_ARRAY_NAME = "[B";

	/**
	 * Primitive names are the bare keywords that Class.getName() returns for primitive classes,
	 * such as int.class.
	 */
	public final static String INTEGER_PRIMITIVE_NAME = "int";

	public final static String BYTE_PRIMITIVE_NAME = "byte";

	public final static String SHORT_PRIMITIVE_NAME = "short";

	public final static String LONG_PRIMITIVE_NAME = "long";

	public final static String FLOAT_PRIMITIVE_NAME = "float";

	public final static String DOUBLE_PRIMITIVE_NAME = "double";

	public final static String CHAR_PRIMITIVE_NAME = "char";

	public final static String BOOLEAN_PRIMITIVE_NAME = "boolean";

	public final static String LIST_NAME = "java.util.List";

	/**
	 * Lock object for the one-time build of fNameToIntMap in getNameToIntegerMap.
	 */
	private static final Object fMutex = "mutex";

	/**
	 * Stays null until the first getNameToIntegerMap call fills it; callers should get it through
	 * that method, never read it directly.
	 */
	private static Map fNameToIntMap;

	public static Object coerceType(String type, Object value) throws ClassCastException {
		// A null or unlisted name gives a null lookup result, which fails the instanceof test, so
		// typeAsInt stays UNKNOWN.
		Object typeAsObject = getNameToIntegerMap().get(type);
		int typeAsInt = UNKNOWN;
		if (typeAsObject instanceof Integer) {
			typeAsInt = ((Integer) typeAsObject).intValue();
		}
		// Example: coerceType("int", "42") finds 21 (INTEGER_PRIMITIVE), goes to coerceToInteger
		// and returns Integer 42; coerceType("x.Y", "42") returns null.
		return coerceType(typeAsInt, value);
	}

	/**
	 * A null value returns null at once, so no converter reached through here sees null. A code
	 * with no matching case leaves retValue null, so an unknown code gives null rather than an
	 * exception.
	 */
	public static Object coerceType(int type, Object value) {
		if (value == null)
			return null;
		Object retValue = null;
		switch (type) {
		case OBJECT:
			retValue = value;
			break;

		case BOOLEAN:
		case BOOLEAN_PRIMITIVE:
			retValue = coerceToBoolean(value);
			break;

		case BYTE:
		case BYTE_PRIMITIVE:
			retValue = coerceToByte(value);
			break;

		case SHORT:
		case SHORT_PRIMITIVE:
			retValue = coerceToShort(value);
			break;

		case STRING:
			retValue = coerceToString(value);
			break;

		case DOUBLE:
		case DOUBLE_PRIMITIVE:
			retValue = coerceToDouble(value);
			break;

		case LONG:
		case LONG_PRIMITIVE:
			retValue = coerceToLong(value);
			break;

		case FLOAT:
		case FLOAT_PRIMITIVE:
			retValue = coerceToFloat(value);
			break;

		case INTEGER:
		case INTEGER_PRIMITIVE:
			retValue = coerceToInteger(value);
			break;

		case BIGDECIMAL:
			retValue = coerceToBigDecimal(value);
			break;

		case DATE:
			retValue = coerceToDate(value);
			break;

		case TIME:
			retValue = coerceToTime(value);
			break;

		case TIMESTAMP:
			retValue = coerceToTimeStamp(value);
			break;

		// Both codes give a byte[], so a byte-array target and a Blob target share one converter.
		case BLOB:
		case BYTE_ARRAY:
			retValue = coerceToBlob(value);
			break;

		case CLOB:
			retValue = coerceToClob(value);
			break;

		case JAVA_UTIL_DATE:
			retValue = coerceToJavaUtilDate(value);
			break;
		case LIST:
			retValue = coerceToList(value);
			break;
		}
		return retValue;
	}

	/**
	 * Each numeric wrapper becomes an exact BigDecimal; dates give their epoch milliseconds. An
	 * empty string gives null, and a string that is not a decimal number throws
	 * NumberFormatException from the BigDecimal constructor.
	 */
	public static java.math.BigDecimal coerceToBigDecimal(Object value) throws ClassCastException {
		BigDecimal ret = null;
		if (value instanceof java.math.BigDecimal) {
			ret = (BigDecimal) value;

		} else if (value instanceof String) {
			if (value.equals("")) {
				ret = null;
			} else
				ret = new java.math.BigDecimal((String) value);

		} else if (value instanceof Double) {
			// Going through toString keeps the short decimal form: Double 0.1 becomes BigDecimal
			// 0.1, not the long binary expansion that new BigDecimal(double) would give.
			ret = new java.math.BigDecimal(value.toString());

		} else if (value instanceof Float) {
			ret = new java.math.BigDecimal(value.toString());

		} else if (value instanceof Long) {
			ret = new java.math.BigDecimal(((Long) value).longValue());

		} else if (value instanceof Short) {
			ret = new BigDecimal(((Short) value).shortValue());

		} else if (value instanceof Integer) {
			ret = new BigDecimal(((Integer) value).intValue());

		} else if (value instanceof java.lang.Byte) {
			// Every byte value is exact as a double, so this gives the same number as the integer
			// constructors do.
			ret = new BigDecimal(((Byte) value).doubleValue());

		} else if (value instanceof Boolean) {
			ret = new BigDecimal(((Boolean) value).booleanValue() ? 1 : 0);

		} else if (value instanceof java.sql.Date) {
			// java.sql.Date
			Date tDate = (java.sql.Date) value;
			// java.sql.Date, Time and Timestamp all give their epoch milliseconds from getTime().
			ret = new BigDecimal(tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new BigDecimal(tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new BigDecimal(tTimestamp.getTime());

		} else {
			// Reached for types not listed above; anything not a BigDecimal throws
			// ClassCastException here.
			ret = (BigDecimal) value;
		}

		return ret;

	}

	/**
	 * Returns byte[] input as is, reads a Blob or InputStream in full, and returns null for every
	 * other type instead of throwing.
	 */
	public static byte[] coerceToBlob(Object value) throws ClassCastException {
		byte[] ret = null;
		if (value instanceof byte[]) {
			ret = (byte[]) value;
		} else if (value instanceof Blob) {
			Blob blob = (Blob) value;
			try {
				// JDBC LOB positions are 1-based, so this reads the whole Blob; the long length is
				// cast to int.
				ret = blob.getBytes(1, (int) blob.length());
			} catch (java.sql.SQLException e) {
				// On SQLException the trace is printed and ret stays null, so callers get null,
				// not an exception.
				e.printStackTrace();
			}
		} else if (value instanceof java.io.InputStream) {
			InputStream is = (InputStream) value;
			ret = readToByteArray(is);
		} else {
			// No support for all other primitive types as input
		}
		return ret;
	}

	/**
	 * Reads the stream until read() returns -1 and returns all bytes read; it never closes the
	 * stream, so the caller keeps ownership. An empty stream gives a zero-length array.
	 */
	private static byte[] readToByteArray(java.io.InputStream is) {
		byte[] ret = new byte[0];
		byte[] buffer = new byte[BUFFER_SIZE];
		int count;
		try {
			do {
				// read() may return fewer bytes than the buffer holds; only count bytes are
				// copied, and a return of 0 just loops again.
				count = is.read(buffer);
				if (count > 0) {
					// Each chunk makes a new array one chunk longer: a 2500-byte stream read as
					// 1024, 1024 and 452 grows ret to 1024, 2048, then 2500.
					byte[] new_array = new byte[ret.length + count];
					System.arraycopy(ret, 0, new_array, 0, ret.length);
					System.arraycopy(buffer, 0, new_array, ret.length, count);
					ret = new_array;
				}
			} while (count != -1);
		} catch (IOException e) {
			// An IOException stops the loop; the bytes read before it are still returned.
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Produces a Byte from numbers, booleans, decimal strings and dates, narrowing wider values to
	 * their low 8 bits.
	 */
	public static java.lang.Byte coerceToByte(Object value) throws ClassCastException {
		Byte ret = null;
		if (value instanceof java.lang.Byte) {
			ret = (Byte) value;
		} else if (value instanceof String) {
			// A non-empty string must be a decimal byte in -128..127; "300" or "abc" throws
			// NumberFormatException.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new Byte((String) value);

		} else if (value instanceof Integer) {
			// Narrowing keeps the low 8 bits: Integer 300 becomes 44, since 300 - 256 = 44.
			ret = new Byte(((Integer) value).byteValue());
		} else if (value instanceof Long) {
			ret = new Byte(((Long) value).byteValue());
		} else if (value instanceof Short) {
			ret = new Byte(((Short) value).byteValue());
		} else if (value instanceof Double) {
			// Double and Float are first truncated toward zero as an int, then narrowed, so 3.9
			// becomes 3.
			ret = new java.lang.Byte(((Double) value).byteValue());
		} else if (value instanceof Float) {
			ret = new java.lang.Byte(((Float) value).byteValue());
		} else if (value instanceof Boolean) {
			ret = new Byte(((Boolean) value).booleanValue() ? (byte) 1 : (byte) 0);
		} else if (value instanceof BigDecimal) {
			ret = new java.lang.Byte(((java.math.BigDecimal) value).byteValue());

		} else if (value instanceof java.sql.Date) {
			java.sql.Date tDate = (java.sql.Date) value;
			// Epoch milliseconds are cast to byte, so only their low 8 bits remain.
			ret = new Byte((byte) tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new java.lang.Byte((byte) tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new java.lang.Byte((byte) tTimestamp.getTime());

		} else {
			// Types not listed above that are not a Byte throw ClassCastException here.
			ret = (Byte) value;
		}

		return ret;

	}

	/**
	 * Returns Boolean for every non-null input and never throws ClassCastException, since unlisted
	 * types fall to a non-null test.
	 */
	public static java.lang.Boolean coerceToBoolean(Object value) throws ClassCastException {
		Boolean ret = null;
		if (value instanceof Boolean) {
			ret = (Boolean) value;
		} else if (value instanceof String) {
			// A non-empty string is true only if it equals "true" ignoring case; "yes" or "1" give
			// false.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new Boolean((String) value);
		} else if (value instanceof Byte) {
			// Numeric inputs are true when non-zero; for Double and Float, NaN also compares as
			// non-zero and gives true.
			ret = new Boolean(((Byte) value).byteValue() != 0);
		} else if (value instanceof Integer) {
			ret = new Boolean(((Integer) value).intValue() != 0);
		} else if (value instanceof Short) {
			ret = new Boolean(((Short) value).shortValue() != 0);
		} else if (value instanceof Long) {
			ret = new Boolean(((Long) value).longValue() != 0);
		} else if (value instanceof java.lang.Double) {
			ret = new Boolean(((java.lang.Double) value).doubleValue() != 0);
		} else if (value instanceof Float) {
			ret = new Boolean(((Float) value).floatValue() != 0);
		} else if (value instanceof BigDecimal) {
			ret = new Boolean(((java.math.BigDecimal) value).doubleValue() != 0);
		} else {
			// Any other type, such as a date, gives true because value is non-null here.
			ret = new Boolean(value != null);
		}

		return ret;
	}

	/**
	 * Produces an Integer from numbers, booleans, decimal strings and dates, truncating fractions
	 * and narrowing longs to their low 32 bits.
	 */
	public static java.lang.Integer coerceToInteger(Object value) throws ClassCastException {
		Integer ret = null;
		if (value instanceof java.lang.Integer) {
			ret = (Integer) value;
		} else if (value instanceof String) {
			if (value.equals("")) {
				ret = null;
			} else
				ret = new java.lang.Integer((String) value);

		} else if (value instanceof Long) {
			// Long narrowing keeps the low 32 bits: 4294967297L (2^32 + 1) becomes 1.
			ret = new java.lang.Integer(((Long) value).intValue());
		} else if (value instanceof Short) {
			ret = new java.lang.Integer(((Short) value).intValue());
		} else if (value instanceof Double) {
			// Fractions are dropped toward zero: 2.7 becomes 2 and -2.7 becomes -2.
			ret = new java.lang.Integer(((Double) value).intValue());
		} else if (value instanceof Float) {
			ret = new java.lang.Integer(((Float) value).intValue());
		} else if (value instanceof Byte) {
			ret = new java.lang.Integer(((Byte) value).intValue());
		} else if (value instanceof java.lang.Boolean) {
			ret = new java.lang.Integer(((java.lang.Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof BigDecimal) {
			ret = new java.lang.Integer(((java.math.BigDecimal) value).intValue());

		} else if (value instanceof java.sql.Date) {
			java.sql.Date tDate = (java.sql.Date) value;
			// Epoch milliseconds usually exceed the int range, so this cast keeps only their low
			// 32 bits.
			ret = new java.lang.Integer((int) tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new java.lang.Integer((int) tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new java.lang.Integer((int) tTimestamp.getTime());

		} else {
			// Types not listed above that are not an Integer throw ClassCastException here.
			ret = (Integer) value;
		}

		return ret;

	}

	/**
	 * Builds a java.util.Date from epoch milliseconds taken from numbers, numeric strings or JDBC
	 * time types.
	 */
	public static java.util.Date coerceToJavaUtilDate(Object value) throws ClassCastException {
		java.util.Date ret = null;
		// Subclasses such as java.sql.Date and Timestamp pass this test and are returned
		// unchanged.
		if (value instanceof java.util.Date) {
			ret = (java.util.Date) value;
		} else if (value instanceof String) {
			// A non-empty string must be a count of epoch milliseconds, not a formatted date:
			// "86400000" gives one day after the epoch, and "2020-01-01" throws
			// NumberFormatException.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new java.util.Date(Long.parseLong((String) value));

		} else if (value instanceof Long) {
			ret = new java.util.Date(((java.lang.Long) value).longValue());

		} else if (value instanceof Time) {
			ret = new java.util.Date(((Time) value).getTime());

		} else if (value instanceof Timestamp) {
			ret = new java.util.Date(((java.sql.Timestamp) value).getTime());

		} else if (value instanceof java.sql.Date) {
			java.sql.Date tDate = (java.sql.Date) value;
			ret = new java.util.Date(tDate.getTime());

		} else if (value instanceof Integer) {
			ret = new java.util.Date(((java.lang.Integer) value).longValue());
		} else if (value instanceof Short) {
			ret = new java.util.Date(((java.lang.Short) value).longValue());
		} else if (value instanceof Double) {
			// Double and Float are truncated toward zero to whole milliseconds.
			ret = new java.util.Date(((java.lang.Double) value).longValue());
		} else if (value instanceof Float) {
			ret = new java.util.Date(((java.lang.Float) value).longValue());
		} else if (value instanceof Byte) {
			ret = new java.util.Date(((java.lang.Byte) value).longValue());
		} else if (value instanceof BigDecimal) {
			ret = new java.util.Date(((java.math.BigDecimal) value).longValue());
		} else {
			// Types not listed above throw ClassCastException here.
			ret = (java.util.Date) value;
		}

		return ret;

	}

	/**
	 * Reads a Clob or InputStream into a String and turns any other object into its toString()
	 * text, so this never throws ClassCastException.
	 */
	public static String coerceToClob(Object value) throws ClassCastException {
		String ret = null;

		if (value instanceof Clob) {
			Clob clob = (Clob) value;
			try {
				// Clob positions are 1-based, so this reads the whole Clob; on SQLException the
				// trace is printed and null is returned.
				ret = clob.getSubString(1, (int) clob.length());
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		} else if (value instanceof java.io.InputStream) {

			InputStream is = (InputStream) value;
			ret = readToString(is);
		} else {
			// Any other object gives its toString(): Boolean true gives "true".
			ret = value != null ? value.toString() : null;
		}
		return ret;
	}

	/**
	 * Reads the stream until read() returns -1 and decodes the bytes with the platform default
	 * charset; the stream is not closed here.
	 */
	private static String readToString(java.io.InputStream is) {
		String ret;
		byte[] buffer = new byte[BUFFER_SIZE];
		// Chunks collect in a ByteArrayOutputStream, so the whole byte sequence is decoded at once
		// and a multi-byte character split across two reads is not garbled.
		java.io.ByteArrayOutputStream stringBytes = new java.io.ByteArrayOutputStream();
		int count;
		try {
			do {
				count = is.read(buffer);
				if (count > 0) {
					stringBytes.write(buffer, 0, count);
				}
			} while (count != -1);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Set in finally, so after an IOException the text read so far is still returned.
			ret = stringBytes.toString();
		}
		return ret;

	}

	/**
	 * Builds a java.sql.Date from epoch milliseconds; numeric strings and numbers are read as
	 * milliseconds, and JDBC and util dates keep their getTime() value.
	 */
	public static java.sql.Date coerceToDate(Object value) throws ClassCastException {
		Date ret = null;
		if (value instanceof java.sql.Date) {
			ret = (Date) value;
		} else if (value instanceof String) {
			// A non-empty string must parse as a long of milliseconds; otherwise Long.parseLong
			// throws NumberFormatException.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new java.sql.Date(java.lang.Long.parseLong((String) value));

		} else if (value instanceof java.lang.Long) {
			ret = new java.sql.Date(((java.lang.Long) value).longValue());

		} else if (value instanceof Time) {
			// Time and Timestamp are tested before java.util.Date, of which both are subclasses;
			// every one of these branches keeps the same millisecond value.
			ret = new java.sql.Date(((java.sql.Time) value).getTime());

		} else if (value instanceof Timestamp) {
			ret = new java.sql.Date(((java.sql.Timestamp) value).getTime());

		} else if (value instanceof java.util.Date) {
			ret = new java.sql.Date(((java.util.Date) value).getTime());

		} else if (value instanceof Integer) {
			ret = new java.sql.Date(((java.lang.Integer) value).longValue());
		} else if (value instanceof Short) {
			ret = new java.sql.Date(((java.lang.Short) value).longValue());
		} else if (value instanceof Double) {
			// Double and Float are truncated toward zero to whole milliseconds.
			ret = new java.sql.Date(((java.lang.Double) value).longValue());
		} else if (value instanceof Float) {
			ret = new java.sql.Date(((java.lang.Float) value).longValue());
		} else if (value instanceof Byte) {
			ret = new java.sql.Date(((java.lang.Byte) value).longValue());
		} else if (value instanceof BigDecimal) {
			ret = new java.sql.Date(((java.math.BigDecimal) value).longValue());
		} else {
			// Types not listed above throw ClassCastException here.
			ret = (java.sql.Date) value;
		}

		return ret;

	}

	/**
	 * Widens numbers and booleans to Double, parses decimal strings, and gives epoch milliseconds
	 * for dates.
	 */
	public static java.lang.Double coerceToDouble(Object value) throws ClassCastException {
		Double ret = null;
		if (value instanceof Double) {
			ret = (Double) value;
		} else if (value instanceof String) {
			if (value.equals("")) {
				ret = null;
			} else
				ret = new Double((String) value);

		} else if (value instanceof Float) {
			// Widening keeps the float's binary value, so 0.1f becomes 0.10000000149011612, not
			// 0.1.
			ret = new Double(((Float) value).floatValue());

		} else if (value instanceof Long) {
			// Long values above 2^53 may be rounded to the nearest representable double.
			ret = new Double(((Long) value).longValue());

		} else if (value instanceof Short) {
			ret = new Double(((Short) value).shortValue());

		} else if (value instanceof Integer) {
			ret = new Double(((Integer) value).intValue());

		} else if (value instanceof java.lang.Byte) {
			ret = new Double(((java.lang.Byte) value).doubleValue());

		} else if (value instanceof Boolean) {
			ret = new Double(((Boolean) value).booleanValue() ? 1 : 0);

		} else if (value instanceof BigDecimal) {
			ret = new Double(((java.math.BigDecimal) value).doubleValue());

		} else if (value instanceof java.sql.Date) {
			// java.sql.Date
			java.sql.Date tDate = (java.sql.Date) value;
			// The JDBC time types give their epoch milliseconds as a double.
			ret = new Double(tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new Double(tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new Double(tTimestamp.getTime());

		} else {
			// Types not listed above throw ClassCastException here.
			ret = (Double) value;
		}

		return ret;

	}

	/**
	 * Converts numbers, booleans, decimal strings and dates to Float, rounding to the nearest
	 * float.
	 */
	public static java.lang.Float coerceToFloat(Object value) throws ClassCastException {
		Float ret = null;
		if (value instanceof Float) {
			ret = (Float) value;
		} else if (value instanceof String) {
			if (value.equals("")) {
				ret = null;
			} else
				ret = new Float((String) value);

		} else if (value instanceof Double) {
			// Doubles outside the float range become infinity, and the extra precision is rounded
			// away.
			ret = new java.lang.Float(((java.lang.Double) value).floatValue());

		} else if (value instanceof Long) {
			ret = new Float(((Long) value).longValue());

		} else if (value instanceof Short) {
			ret = new java.lang.Float(((Short) value).shortValue());

		} else if (value instanceof Integer) {
			ret = new Float(((Integer) value).intValue());

		} else if (value instanceof Byte) {
			ret = new Float(((Byte) value).floatValue());

		} else if (value instanceof Boolean) {
			ret = new Float(((Boolean) value).booleanValue() ? 1 : 0);

		} else if (value instanceof BigDecimal) {
			ret = new Float(((java.math.BigDecimal) value).floatValue());

		} else if (value instanceof java.sql.Date) {
			// java.sql.Date
			java.sql.Date tDate = (java.sql.Date) value;
			// Epoch milliseconds have more digits than a float holds, so the result is rounded to
			// a nearby multiple of a large power of two.
			ret = new java.lang.Float(tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new Float(tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new Float(tTimestamp.getTime());

		} else {
			// Types not listed above throw ClassCastException here.
			ret = (Float) value;
		}

		return ret;

	}

	/**
	 * Returns a List input as is; any other type throws ClassCastException at the cast.
	 */
	public static java.util.List coerceToList(Object value) throws ClassCastException {
		List ret = null;
		if (value instanceof List) {
			ret = (List) value;
		} else {
			ret = (List) value;
		}

		return ret;

	}

	/**
	 * Produces a Long from numbers, booleans, decimal strings and dates, truncating fractions
	 * toward zero.
	 */
	public static java.lang.Long coerceToLong(Object value) throws ClassCastException {
		Long ret = null;
		if (value instanceof Long) {
			ret = (Long) value;
		} else if (value instanceof String) {
			// A non-empty string must be a decimal long; otherwise the Long constructor throws
			// NumberFormatException.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new Long((String) value);

		} else if (value instanceof Integer) {
			ret = new Long(((Integer) value).longValue());

		} else if (value instanceof Short) {
			ret = new java.lang.Long(((Short) value).longValue());

		} else if (value instanceof Double) {
			// By Java's narrowing rules, 1e20 becomes Long.MAX_VALUE and NaN becomes 0.
			ret = new java.lang.Long(((Double) value).longValue());

		} else if (value instanceof Float) {
			ret = new java.lang.Long(((Float) value).longValue());

		} else if (value instanceof java.lang.Byte) {
			ret = new Long(((java.lang.Byte) value).longValue());

		} else if (value instanceof Boolean) {
			ret = new Long(((Boolean) value).booleanValue() ? 1 : 0);

		} else if (value instanceof BigDecimal) {
			ret = new Long(((java.math.BigDecimal) value).longValue());

		} else if (value instanceof java.sql.Date) {
			// java.sql.Date
			java.sql.Date tDate = (java.sql.Date) value;
			// The JDBC time types give their epoch milliseconds exactly.
			ret = new Long(tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new java.lang.Long(tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new Long(tTimestamp.getTime());

		} else {
			// Types not listed above throw ClassCastException here.
			ret = (Long) value;
		}

		return ret;

	}

	/**
	 * Produces a Short from numbers, booleans, decimal strings and dates, narrowing wider values
	 * to their low 16 bits.
	 */
	public static java.lang.Short coerceToShort(Object value) throws ClassCastException {
		Short ret = null;
		if (value instanceof Short) {
			ret = (Short) value;
		} else if (value instanceof String) {
			// A non-empty string must be a decimal short in -32768..32767, or
			// NumberFormatException is thrown.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new Short((String) value);

		} else if (value instanceof Integer) {
			ret = new java.lang.Short(((Integer) value).shortValue());

		} else if (value instanceof Long) {
			// Narrowing keeps the low 16 bits: 70000 becomes 4464, since 70000 - 65536 = 4464.
			ret = new java.lang.Short(((Long) value).shortValue());

		} else if (value instanceof Double) {
			ret = new java.lang.Short(((Double) value).shortValue());

		} else if (value instanceof Float) {
			ret = new java.lang.Short(((Float) value).shortValue());

		} else if (value instanceof java.lang.Byte) {
			ret = new java.lang.Short(((java.lang.Byte) value).shortValue());

		} else if (value instanceof Boolean) {
			ret = new java.lang.Short(((Boolean) value).booleanValue() ? (short) 1 : (short) 0);

		} else if (value instanceof BigDecimal) {
			ret = new Short(((java.math.BigDecimal) value).shortValue());

		} else if (value instanceof java.sql.Date) {
			java.sql.Date tDate = (java.sql.Date) value;
			// Epoch milliseconds are cast to short, so only their low 16 bits remain.
			ret = new Short((short) tDate.getTime());

		} else if (value instanceof Time) {
			Time tTime = (Time) value;
			ret = new java.lang.Short((short) tTime.getTime());

		} else if (value instanceof Timestamp) {
			Timestamp tTimestamp = (java.sql.Timestamp) value;
			ret = new java.lang.Short((short) tTimestamp.getTime());

		} else {
			// Types not listed above throw ClassCastException here.
			ret = (Short) value;
		}

		return ret;

	}

	/**
	 * Streams are read to their end and decoded with the platform default charset; any other
	 * object gives its toString(). Null gives null when called directly.
	 */
	public static String coerceToString(Object value) throws ClassCastException {
		String ret = null;
		if (value instanceof InputStream) {
			ret = readToString((InputStream) value);

		} else {
			ret = value != null ? value.toString() : null;
		}
		return ret;

	}

	/**
	 * Builds a java.sql.Time that keeps the source's full epoch milliseconds, date part included.
	 */
	public static java.sql.Time coerceToTime(Object value) throws ClassCastException {
		Time ret = null;
		if (value instanceof Time) {
			ret = (Time) value;
		} else if (value instanceof String) {
			// A non-empty string must be a long of milliseconds, not a clock time such as
			// "10:30:00", or Long.parseLong throws.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new java.sql.Time(java.lang.Long.parseLong((String) value));

		} else if (value instanceof java.lang.Long) {
			ret = new java.sql.Time(((java.lang.Long) value).longValue());

		} else if (value instanceof java.sql.Date) {
			// java.sql.Date and Timestamp are tested before java.util.Date, their superclass; each
			// branch keeps the same milliseconds.
			ret = new java.sql.Time(((java.sql.Date) value).getTime());

		} else if (value instanceof Timestamp) {
			ret = new java.sql.Time(((java.sql.Timestamp) value).getTime());

		} else if (value instanceof java.util.Date) {
			ret = new java.sql.Time(((java.util.Date) value).getTime());

		} else if (value instanceof Integer) {
			ret = new java.sql.Time(((java.lang.Integer) value).longValue());
		} else if (value instanceof Short) {
			ret = new java.sql.Time(((java.lang.Short) value).longValue());
		} else if (value instanceof Double) {
			ret = new java.sql.Time(((java.lang.Double) value).longValue());
		} else if (value instanceof Float) {
			ret = new java.sql.Time(((java.lang.Float) value).longValue());
		} else if (value instanceof Byte) {
			ret = new java.sql.Time(((java.lang.Byte) value).longValue());
		} else if (value instanceof BigDecimal) {
			ret = new java.sql.Time(((java.math.BigDecimal) value).longValue());
		} else {
			// Types not listed above throw ClassCastException here.
			ret = (java.sql.Time) value;
		}

		return ret;

	}

	/**
	 * Builds a java.sql.Timestamp from epoch milliseconds taken from numbers, numeric strings or
	 * other date types.
	 */
	public static java.sql.Timestamp coerceToTimeStamp(Object value) throws ClassCastException {
		Timestamp ret = null;
		if (value instanceof Timestamp) {
			ret = (Timestamp) value;
		} else if (value instanceof String) {
			// A non-empty string must be a long of milliseconds, not a formatted timestamp, or
			// Long.parseLong throws.
			if (value.equals("")) {
				ret = null;
			} else
				ret = new java.sql.Timestamp(java.lang.Long.parseLong((String) value));

		} else if (value instanceof java.lang.Long) {
			ret = new java.sql.Timestamp(((java.lang.Long) value).longValue());

		} else if (value instanceof java.sql.Date) {
			// java.sql.Date and Time are tested before java.util.Date, their superclass; each
			// branch copies getTime(), so the new Timestamp has millisecond precision.
			ret = new java.sql.Timestamp(((java.sql.Date) value).getTime());

		} else if (value instanceof java.sql.Time) {
			ret = new java.sql.Timestamp(((java.sql.Time) value).getTime());

		} else if (value instanceof java.util.Date) {
			ret = new java.sql.Timestamp(((java.util.Date) value).getTime());

		} else if (value instanceof Integer) {
			ret = new java.sql.Timestamp(((java.lang.Integer) value).longValue());
		} else if (value instanceof Short) {
			ret = new java.sql.Timestamp(((java.lang.Short) value).longValue());
		} else if (value instanceof Double) {
			ret = new java.sql.Timestamp(((java.lang.Double) value).longValue());
		} else if (value instanceof Float) {
			ret = new java.sql.Timestamp(((java.lang.Float) value).longValue());
		} else if (value instanceof Byte) {
			ret = new java.sql.Timestamp(((java.lang.Byte) value).longValue());
		} else if (value instanceof BigDecimal) {
			ret = new java.sql.Timestamp(((java.math.BigDecimal) value).longValue());
		} else {
			// Types not listed above throw ClassCastException here.
			ret = (java.sql.Timestamp) value;
		}
		return ret;

	}

	/**
	 * Builds the class-name-to-code map on the first call and returns the same map afterward; the
	 * lock keeps two first callers from each building it.
	 */
	private static final Map getNameToIntegerMap() {
		synchronized (fMutex) {
			if (fNameToIntMap == null) {
				// Each primitive name and its wrapper's name map to separate codes, but coerceType
				// sends both codes to the same converter.
				fNameToIntMap = new java.util.HashMap(48);
				fNameToIntMap.put(INTEGER_NAME, new Integer(INTEGER));
				fNameToIntMap.put(BOOLEAN_NAME, new Integer(BOOLEAN));
				fNameToIntMap.put(BYTE_NAME, new Integer(BYTE));
				fNameToIntMap.put(SHORT_NAME, new Integer(SHORT));
				fNameToIntMap.put(STRING_NAME, new Integer(STRING));
				fNameToIntMap.put(DOUBLE_NAME, new Integer(DOUBLE));
				fNameToIntMap.put(LONG_NAME, new Integer(LONG));
				fNameToIntMap.put(FLOAT_NAME, new Integer(FLOAT));
				fNameToIntMap.put(INTEGER_PRIMITIVE_NAME, new Integer(INTEGER_PRIMITIVE));
				fNameToIntMap.put(BOOLEAN_PRIMITIVE_NAME, new Integer(BOOLEAN_PRIMITIVE));
				fNameToIntMap.put(BYTE_PRIMITIVE_NAME, new Integer(BYTE_PRIMITIVE));
				fNameToIntMap.put(SHORT_PRIMITIVE_NAME, new Integer(SHORT_PRIMITIVE));
				fNameToIntMap.put(DOUBLE_PRIMITIVE_NAME, new Integer(DOUBLE_PRIMITIVE));
				fNameToIntMap.put(LONG_PRIMITIVE_NAME, new Integer(LONG_PRIMITIVE));
				fNameToIntMap.put(FLOAT_PRIMITIVE_NAME, new Integer(FLOAT_PRIMITIVE));
				fNameToIntMap.put(OBJECT_NAME, new Integer(OBJECT));
				fNameToIntMap.put(BIGDECIMAL_NAME, new Integer(BIGDECIMAL));
				fNameToIntMap.put(DATE_NAME, new Integer(DATE));
				fNameToIntMap.put(TIME_NAME, new Integer(TIME));
				fNameToIntMap.put(TIMESTAMP_NAME, new Integer(TIMESTAMP));
				fNameToIntMap.put(BLOB_NAME, new Integer(BLOB));
				fNameToIntMap.put(CLOB_NAME, new Integer(CLOB));
				fNameToIntMap.put(JAVA_UTIL_DATE_NAME, new Integer(JAVA_UTIL_DATE));
				// Maps the byte[] class name to BYTE_ARRAY, which coerceType sends to
				// coerceToBlob.
				fNameToIntMap.put(BYTE_ARRAY_NAME, new Integer(BYTE_ARRAY));
				fNameToIntMap.put(LIST_NAME, new Integer(LIST));
			}
		}
		return fNameToIntMap;
	}

}
