/*
 * Holds, for one recipient type, an ordered set of address group names read from mail Properties.
 * Keys join a parameter type with the recipient suffix, such as "DEFAULT.TO". Each group name is
 * itself a key whose value lists addresses, and "<group>.LANGUAGE" lists that group's languages.
 */
package com.daldetro.surveillant.entite.mail;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Gets mail addresses<br>
 * <br>
 */
public class MailAddressGroup {

	private final EnumRecipientType recipientType;
	/**
	 * The LinkedHashSet keeps the order of first insertion and drops duplicate group names.
	 */
	private Set<String> groupSet = new LinkedHashSet<>();

	public MailAddressGroup(EnumRecipientType pRecipientType) {
		super();
		recipientType = pRecipientType;
	}

	public void addGroupFromProperties(String pMailParameterType, Properties pProperties) {
		String lPropertyKey = pMailParameterType + recipientType.getSuffix();
		String lRecipient;
		// Because of containsKey, a key that is present with a blank value adds nothing and does
		// not fall back to the default.
		if (pProperties.containsKey(lPropertyKey)) {
			lRecipient = pProperties.getProperty(lPropertyKey);
		} else {
			lRecipient = pProperties.getProperty(ConstantMail.DEFAULT_MAIL_PARAMETER_TYPE + recipientType.getSuffix());
		}
		groupSet.addAll(MailHelper.splitIntoList(lRecipient));
	}

	public void replaceGroupFromProperties(String pMailParameter, Properties pProperties) {
		String lPropertyKey = pMailParameter + recipientType.getSuffix();
		String lRecipient = null;
		if (pProperties.containsKey(lPropertyKey)) {
			lRecipient = pProperties.getProperty(lPropertyKey);
		}
		List<String> lGroupListToAdd = MailHelper.splitIntoList(lRecipient);
		// When the specific key gives no groups, the existing groups are kept, and only an empty
		// set is filled from the DEFAULT key. Otherwise the new groups replace the old ones.
		if (lGroupListToAdd.isEmpty()) {
			if (groupSet.isEmpty()) {
				lRecipient = pProperties.getProperty(ConstantMail.DEFAULT_MAIL_PARAMETER_TYPE + recipientType.getSuffix());
				groupSet.addAll(MailHelper.splitIntoList(lRecipient));
			}
		} else {
			groupSet.clear();
			groupSet.addAll(lGroupListToAdd);
		}
	}

	public Set<String> gimeLanguageSet(Properties pProperties) {
		Set<String> languageSet = new LinkedHashSet<>();
		for (String addressGroup : groupSet) {
			if (!ConstantMail.NONE_GROUP.equals(addressGroup)) {
				// A group without its own languages takes those listed in GROUP-DEFAULT.LANGUAGE.
				String lLanguages = pProperties.getProperty(addressGroup + ConstantMail.LANGUAGE_PROPERTY_SUFFIX);
				List<String> lLanguageList = MailHelper.splitIntoList(lLanguages);
				if (lLanguageList.isEmpty()) {
					lLanguageList = MailHelper.splitIntoList(pProperties.getProperty(ConstantMail.DEFAULT_LANGUAGE_PROPERTY));
				}
				languageSet.addAll(lLanguageList);
			}
		}
		return languageSet;
	}

	private List<String> gimeMailAddressList(Properties pProperties, String pMailGroup) {
		List<String> addressList = new ArrayList<>();
		if (pMailGroup != null && !pMailGroup.isEmpty()) {
			String lAddresses = pProperties.getProperty(pMailGroup);
			addressList.addAll(MailHelper.splitIntoList(lAddresses));
		}
		return addressList;
	}

	public List<String> gimeMailAddressList(Properties pProperties) {
		final List<String> lAddressList = new ArrayList<>();
		// Addresses are joined in group order; an address listed in two groups appears twice.
		for (String addressGroup : groupSet) {
			lAddressList.addAll(gimeMailAddressList(pProperties, addressGroup));
		}
		return lAddressList;
	}

	public Set<String> getGroupSet() {
		return groupSet;
	}

	public void setGroupSet(Set<String> groupSet) {
		// Stores a copy, so later changes to the caller's set do not reach this group.
		this.groupSet = new LinkedHashSet<>(groupSet);
	}

}
