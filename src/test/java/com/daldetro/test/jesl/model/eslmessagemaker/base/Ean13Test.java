package com.daldetro.test.jesl.model.eslmessagemaker.base;

import static org.junit.Assert.assertEquals;

import com.daldetro.test.ToolRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ean13 prints EAN-13 codes whose check digit is right, and puts the right check digit in place
 * of a wrong one.
 */
public class Ean13Test {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printsCodesWithTheirCheckDigit() throws Exception {
		final Matcher matcher = Pattern.compile(": (\\d{13})\\s").matcher(ToolRunner.run(Ean13.class, folder.getRoot()));
		int codes = 0;
		while (matcher.find()) {
			final String code = matcher.group(1);
			assertEquals(code, checkDigit(code.substring(0, 12)), code.charAt(12));
			codes++;
		}
		assertEquals(4, codes);
	}

	@Test
	public void replacesAWrongCheckDigit() {
		assertEquals("4006381333931", new Ean13("4006381333930").toString());
	}

	/**
	 * Weights 1 and 3 from the left; the check digit brings the sum to a multiple of 10.
	 */
	private static char checkDigit(final String twelveDigits) {
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			sum += (twelveDigits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
		}
		return Character.forDigit((10 - sum % 10) % 10, 10);
	}
}
