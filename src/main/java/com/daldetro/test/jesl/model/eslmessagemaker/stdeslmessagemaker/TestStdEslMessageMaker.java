/*
 * Exercises the standard ESL message maker with JUnit-style test methods that log the maker's
 * output and assert nothing. setUp fetches the maker before each test. One test builds a shelf
 * label from an item and a send address and asks for its messages. The other asks for the
 * characterization message of "123".
 */
package com.daldetro.test.jesl.model.eslmessagemaker.stdeslmessagemaker;

import com.daldetro.AbstractTest;
import com.daldetro.jesl.model.eslmessagemaker.EslMessageMakerException;
import com.daldetro.jesl.model.eslmessagemaker.IEslMessageMaker;
import com.daldetro.jesl.model.eslmessagemaker.Item;
import com.daldetro.jesl.model.eslmessagemaker.ShelfLabel;
import com.daldetro.jesl.model.eslmessagemaker.stdeslmessagemaker.StdEslMessageMaker;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TestStdEslMessageMaker extends AbstractTest {
	private static final Logger LOGGER = Logger.getLogger(TestStdEslMessageMaker.class);
	private IEslMessageMaker eslMessageMaker;

	public TestStdEslMessageMaker(final String name) {
		super(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Fetched again before each test method, so both tests work with whatever instance
		// getInstance returns at that time.
		this.eslMessageMaker = StdEslMessageMaker.getInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetMessagesForShelfLabel() {
		final String itemProductCode = "0000000000017";
		final Item item = new Item(itemProductCode);
		// Four attributes are set on the item, but only two of them are named in the list passed
		// to getMessagesForShelfLabel below.
		item.addOrUpdateAttribute("price", "12.34");
		item.addOrUpdateAttribute("promotion", "Y");
		item.addOrUpdateAttribute("pklu", "24.68");
		item.addOrUpdateAttribute("unit", "K");

		final String sendAddress = "1230000000000017";

		final List<String> attributeNameList = new ArrayList<String>();
		attributeNameList.add("price");
		attributeNameList.add("pklu");

		final ShelfLabel shelfLabel = new ShelfLabel(item, sendAddress);
		// Messages are requested only for price and pklu; promotion and unit stay on the item
		// without being listed.
		final List<String> list = this.eslMessageMaker.getMessagesForShelfLabel(shelfLabel, attributeNameList);
		for (final String eslMessage : list) {
			// Each returned message is only logged, so this test fails only if a call throws.
			LOGGER.info("message " + eslMessage.toString());
		}

	}

	/**
	 * @throws EslMessageMakerException
	 */
	public void testCaracterizationMessage() throws EslMessageMakerException {
		// A thrown EslMessageMakerException leaves the method and fails the test.
		final String eslMessage = this.eslMessageMaker.caracterizationMessage("123");
		LOGGER.info("message cara " + eslMessage.toString());

	}
}
