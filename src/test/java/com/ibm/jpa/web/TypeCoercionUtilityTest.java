/*
 * Unit tests for TypeCoercionUtility that pin down its conversion contract. The utility is called
 * three ways: by type name, by integer type code, and through each per-type coerceTo method. The
 * tests cover numbers, booleans, dates, text, binary and list inputs. They also cover the edge
 * cases: empty strings, unparsable strings and unsupported input objects. Each JDBC Clob or Blob
 * comes from its own in-memory H2 connection, which the test closes in a finally block.
 */
package com.ibm.jpa.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

public class TypeCoercionUtilityTest {

	/**
	 * Type codes whose string input is parsed. The empty-string, unparsable-string and
	 * unsupported-object tests all iterate over these codes, so each one must give null for "",
	 * throw NumberFormatException for "abc" and throw ClassCastException for a plain Object.
	 */
	private static final int[] PARSING_CODES = { TypeCoercionUtility.BYTE, TypeCoercionUtility.SHORT,
			TypeCoercionUtility.INTEGER, TypeCoercionUtility.LONG, TypeCoercionUtility.FLOAT,
			TypeCoercionUtility.DOUBLE, TypeCoercionUtility.BIGDECIMAL, TypeCoercionUtility.DATE,
			TypeCoercionUtility.TIME, TypeCoercionUtility.TIMESTAMP, TypeCoercionUtility.JAVA_UTIL_DATE };

	private static byte[] longerThanBuffer() {
		// The length is two full buffers plus 100 bytes, so a stream copy needs several reads and
		// the last one is partial.
		byte[] bytes = new byte[TypeCoercionUtility.BUFFER_SIZE * 2 + 100];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) ('a' + i % 26);
		return bytes;
	}

	@Test
	public void coercesByTypeName() {
		assertEquals(new Integer(42), TypeCoercionUtility.coerceType("int", "42"));
		assertEquals(new Long(7), TypeCoercionUtility.coerceType("java.lang.Long", "7"));
		byte[] bytes = { 1, 2, 3 };
		// "[B" is the JVM binary name of byte[]; the whole stream must be read into the array.
		assertArrayEquals(bytes, (byte[]) TypeCoercionUtility.coerceType("[B", new ByteArrayInputStream(bytes)));
		List list = Arrays.asList(new Object[] { new Integer(3), new Integer(1), new Integer(2) });
		// assertSame requires that a List input is returned as the same object, not copied.
		assertSame(list, TypeCoercionUtility.coerceType("java.util.List", list));
		assertEquals("abc", TypeCoercionUtility.coerceType("java.lang.Object", "abc"));
		// An unknown type name gives null rather than throwing.
		assertNull(TypeCoercionUtility.coerceType("no.such.Type", "42"));
	}

	@Test
	public void coercesByTypeCode() {
		// Narrowing keeps the low 16 bits: 70000 - 65536 = 4464.
		assertEquals(new Short((short) 4464),
				TypeCoercionUtility.coerceType(TypeCoercionUtility.SHORT_PRIMITIVE, new Integer(70000)));
		assertNull(TypeCoercionUtility.coerceType(TypeCoercionUtility.INTEGER, null));
	}

	@Test
	public void coercesNumbers() {
		assertEquals(new Byte((byte) 12), TypeCoercionUtility.coerceToByte("12"));
		assertEquals(new Short((short) 1), TypeCoercionUtility.coerceToShort(Boolean.TRUE));
		assertEquals(new Integer(5), TypeCoercionUtility.coerceToInteger(new Long(5)));
		assertEquals(new Long(1234), TypeCoercionUtility.coerceToLong(new java.sql.Date(1234)));
		assertEquals(new Float(1.5f), TypeCoercionUtility.coerceToFloat(new Double(1.5)));
		assertEquals(new Double(3), TypeCoercionUtility.coerceToDouble(new Integer(3)));
		// BigDecimal.equals also compares scale, so the result must be 2.5 with scale 1.
		assertEquals(new BigDecimal("2.5"), TypeCoercionUtility.coerceToBigDecimal(new Float(2.5f)));
	}

	@Test
	public void coercesBooleans() {
		assertEquals(Boolean.FALSE, TypeCoercionUtility.coerceToBoolean(new Integer(0)));
		// 0.5 counts as true, so a number is not truncated to an integer before the zero test.
		assertEquals(Boolean.TRUE, TypeCoercionUtility.coerceToBoolean(new Double(0.5)));
		assertEquals(Boolean.TRUE, TypeCoercionUtility.coerceToBoolean("true"));
		// Only the text "true" maps to TRUE, so "yes" gives FALSE.
		assertEquals(Boolean.FALSE, TypeCoercionUtility.coerceToBoolean("yes"));
		assertEquals(Boolean.TRUE, TypeCoercionUtility.coerceToBoolean(new Object()));
	}

	@Test
	public void coercesDatesAndTimes() {
		// A numeric string is read as epoch milliseconds.
		assertEquals(1000, TypeCoercionUtility.coerceToDate("1000").getTime());
		assertEquals(2000, TypeCoercionUtility.coerceToTime(new Long(2000)).getTime());
		assertEquals(3000, TypeCoercionUtility.coerceToTimeStamp(new Time(3000)).getTime());
		assertEquals(4000, TypeCoercionUtility.coerceToJavaUtilDate(new Integer(4000)).getTime());
		assertEquals(5000, TypeCoercionUtility.coerceToDate(new Timestamp(5000)).getTime());
	}

	@Test
	public void coercesText() throws Exception {
		byte[] bytes = longerThanBuffer();
		assertEquals(new String(bytes), TypeCoercionUtility.coerceToString(new ByteArrayInputStream(bytes)));
		// The leading "a" shifts the repeated accented characters so that, under a multi-byte
		// default charset, one of them can straddle a buffer boundary during decoding.
		byte[] split = ("a" + new String(new char[TypeCoercionUtility.BUFFER_SIZE]).replace('\0', '\u00e9')).getBytes();
		// The Clob coercion returns a String, read from either a stream or a Clob.
		assertEquals(new String(split), TypeCoercionUtility.coerceToClob(new ByteArrayInputStream(split)));
		assertEquals("d\u00e9j\u00e0 vu", TypeCoercionUtility.coerceToClob(new SerialClob("d\u00e9j\u00e0 vu".toCharArray())));
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:clob");
		try {
			Clob clob = connection.createClob();
			clob.setString(1, "some text");
			assertEquals("some text", TypeCoercionUtility.coerceToClob(clob));
		} finally {
			connection.close();
		}
	}

	@Test
	public void coercesBinary() throws Exception {
		byte[] bytes = longerThanBuffer();
		assertArrayEquals(bytes, TypeCoercionUtility.coerceToBlob(new ByteArrayInputStream(bytes)));
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:blob");
		try {
			Blob blob = connection.createBlob();
			blob.setBytes(1, bytes);
			assertArrayEquals(bytes, TypeCoercionUtility.coerceToBlob(blob));
		} finally {
			connection.close();
		}
		// A Blob coercion of unsupported input returns null instead of throwing.
		assertNull(TypeCoercionUtility.coerceToBlob("abc"));
	}

	@Test
	public void coercesLists() {
		List list = Arrays.asList(new Object[] { "a", "b" });
		assertSame(list, TypeCoercionUtility.coerceToList(list));
	}

	@Test
	public void emptyStringGivesNull() {
		for (int i = 0; i < PARSING_CODES.length; i++)
			assertNull(TypeCoercionUtility.coerceType(PARSING_CODES[i], ""));
		assertNull(TypeCoercionUtility.coerceToBoolean(""));
	}

	@Test
	public void unparsableStringThrowsNumberFormatException() {
		for (int i = 0; i < PARSING_CODES.length; i++) {
			try {
				TypeCoercionUtility.coerceType(PARSING_CODES[i], "abc");
				// This line is reached only if no NumberFormatException was thrown.
				fail("type " + PARSING_CODES[i]);
			} catch (NumberFormatException e) {
			}
		}
	}

	@Test
	public void unsupportedInputThrowsClassCastException() {
		// Using <= adds one final iteration, which checks LIST with the same Object input.
		for (int i = 0; i <= PARSING_CODES.length; i++) {
			int type = i < PARSING_CODES.length ? PARSING_CODES[i] : TypeCoercionUtility.LIST;
			try {
				TypeCoercionUtility.coerceType(type, new Object());
				fail("type " + type);
			} catch (ClassCastException e) {
			}
		}
	}
}
