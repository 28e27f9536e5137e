/*
 * Declares an empty public class with no fields or methods.
 */
package com.daldetro.configuration.service.security.impl;

public class LicenseKey
{
}
