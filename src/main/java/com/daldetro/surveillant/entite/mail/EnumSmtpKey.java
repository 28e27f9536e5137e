package com.daldetro.surveillant.entite.mail;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * SMTP properties.
<br>
 */
public enum EnumSmtpKey {

	/**
	 * JavaMail SMTP properties. Each constant holds its key without the protocol prefix, plus the
	 * Java type of its value. The block comment after each constant describes the constant above
	 * it, not the one below, so keep that order when adding or moving entries. The prefix is
	 * chosen per call, so the same constant serves both plain and secured connections. Constant
	 * names and keys differ in places: DNS_NOTIFY holds "dsn.notify" and USER_SET holds "userset".
	 * Match configuration by key text, not by constant name.
	 */
	USER("user", String.class),
	/*
	 * If set, specifies the default user name to use against SMTP when no user name is supplied as part of the Session's PasswordAuthentication instance. This value should be null or the empty string in the
	 * case of simple log-ins directly to smtp servers that do not distinguish between the "authorization" and "authentication" user names (sometimes called AuthorizationID and Auth ID). String.
	 */

	PASSWORD("password", String.class),

	/*
	 * If set, specifies the default password to use against SMTP when no password is supplied as part of the Session's PasswordAuthentication instance. String.
	 */

	HOST("host", String.class),

	/*
	 * Specifies the SMTP server to connect to. String. The default value is "localhost".
	 */

	PORT("port", Integer.class),
	/*
	 * Specifies the port to connect to when connecting to the SMTP server. int. The default value is 25
	 */

	CONNECTION_TIMEOUT("connectiontimeout", Integer.class),
	/*
	 * Socket connection timeout value in milliseconds. This timeout is implemented by java.net.Socket. Default is infinite timeout. Int.
	 */

	TIMEOUT("timeout", Integer.class),
	/*
	 * Socket I/O timeout value in milliseconds. This timeout is implemented by java.net.Socket. Default is infinite timeout. Int.
	 */

	FROM("from", String.class),
	/*
	 * Email address to use for SMTP MAIL command. This sets the envelope return address. Defaults to msg.getFrom() or InternetAddress.getLocalAddress(). NOTE: mail.smtp.user was previously used for this.
	 * String.
	 */

	LOCALHOST("localhost", String.class),
	/*
	 * Local host name used in the SMTP HELO or EHLO command. Defaults to InetAddress.getLocalHost().getHostName(). Should not normally need to be set if your JDK and your name service are configured properly.
	 * Sring
	 */

	LOCAL_ADDRESS("localaddress", String.class),
	/*
	 * Local address (host name) to bind to when creating the SMTP socket. Defaults to the address picked by the Socket class. Should not normally need to be set, but useful with multi-homed hosts where it's
	 * important to pick a particular local address to bind to. Sring
	 */

	LOCAL_PORT("localport", Integer.class),
	/*
	 * Local port number to bind to when creating the SMTP socket. Defaults to the port number picked by the Socket class. Integer.
	 */

	EHLO("ehlo", Boolean.class),
	/*
	 * If false, do not attempt to sign on with the EHLO command. Defaults to true. Normally failure of the EHLO command will fallback to the HELO command; this property exists only for servers that don't fail
	 * EHLO properly or don't implement EHLO properly. Boolean.
	 */

	AUTHENTICATE("auth", Boolean.class),
	/*
	 * If true, attempt to authenticate the user using the AUTH command. Defaults to false.
	 */

	AUTHENTICATE_MECHANISM("auth.mechanisms", String.class),
	/*
	 * If set, lists the authentication mechanisms to consider, and the order in which to consider them. Only mechanisms supported by the server and supported by the current implementation will be used. The
	 * default is "LOGIN PLAIN DIGEST-MD5 NTLM", which includes all the authentication mechanisms supported by the current implementation except XOAUTH2.
	 */

	AUTHENTICATE_NTLM_DOMAIN("auth.ntlm.domain", String.class),
	/*
	 * The NTLM authentication domain.
	 */

	AUTHENTICATE_NTLM_FLAGS("auth.ntlm.flags", Integer.class),

	/*
	 * NTLM protocol-specific flags.
	 */

	SUBMITTER("submitter", String.class),
	/*
	 * The submitter to use in the AUTH tag in the MAIL FROM command. Typically used by a mail relay to pass along information about the original submitter of the message. See also the setSubmitter method of
	 * SMTPMessage. Default is null. String.
	 */

	DNS_NOTIFY("dsn.notify", String.class),
	/*
	 * The NOTIFY option to the RCPT command. Either NEVER, or some combination of SUCCESS, FAILURE, and DELAY (separated by commas). String
	 */

	DNS_RET("dsn.ret", String.class),
	/*
	 * The RET option to the MAIL command. Either FULL or HDRS. String.
	 */

	ALLOW_8_BIT_MIME("allow8bitmime", Boolean.class),
	/*
	 * If set to true, and the server supports the 8BITMIME extension, text parts of messages that use the "quoted-printable" or "base64" encodings are converted to use "8bit" encoding if they follow the
	 * RFC2045 rules for 8bit text. Defaults to false. Boolean.
	 */

	SEND_PARTIAL("sendpartial", Boolean.class),
	/*
	 * If set to true, and a message has some valid and some invalid addresses, send the message anyway, reporting the partial failure with a SendFailedException. If set to false (the default), the message is
	 * not sent to any of the recipients if there is an invalid recipient address. Boolean.
	 */

	SASL_REALM("sasl.realm", String.class),
	/*
	 * SASL realm. Default is "" []. Used by DIGEST-MD5 mechanism. String
	 */

	QUIT_WAIT("quitwait", Boolean.class),
	/*
	 * If set to false, the QUIT command is sent and the connection is immediately closed. If set to true (the default), causes the transport to wait for the response to the QUIT command. If the mail.smtp.quitwait
	 * property is set to "false", the QUIT command is issued and the connection is closed immediately (does not wait for QUIT response). This may reduce SMTP server resource usage where many small messages are
	 * sent in succession over a period of time, but some SMTP servers send out warnings when clients abort the connection as opposed to issuing the QUIT command. Boolean.
	 */

	REPORT_SUCCES("reportsuccess", Boolean.class),
	/*
	 * If set to true, causes the transport to include an SMTPAddressSucceededException for each address that is successful. Note also that this will cause a SendFailedException to be thrown from the sendMessage
	 * method of SMTPTransport even if all addresses were correct and the message was sent successfully. Boolean.
	 */

	SOCKET_FACTORY("socketFactory", SocketFactory.class),
	/*
	 * If set to a class that implements the javax.net.SocketFactory interface, this class will be used to create SMTP sockets. Note that this is an instance of a class, not a name, and must be set using the put
	 * method, not the setProperty method. SocketFactory.
	 */

	SOCKET_FACTORY_CLASS_NAME("socketFactory.class", String.class),
	/*
	 * If set, specifies the name of a class that implements the javax.net.SocketFactory interface. This class will be used to create SMTP sockets. String.
	 */

	SOCKET_FACTORY_FALLBACK("socketFactory.fallback", Boolean.class),
	/*
	 * If set to true, failure to create a socket using the specified socket factory class will cause the socket to be created using the java.net.Socket class. Defaults to true. Boolean.
	 */

	SOCKET_FACTORY_PORT("socketFactory.port", Integer.class),
	/*
	 * Specifies the port to connect to when using the specified socket factory. If not set, the default port will be used. Integer.
	 */

	SSL_ENABLE("ssl.enable", Boolean.class),
	/*
	 * If set to true, use SSL to connect and use the SSL port by default. Defaults to false for the "smtp" protocol and true for the "smtps" protocol.
	 */

	SSL_CHECK_SERVER_IDENTITY("ssl.checkserveridentity", Boolean.class),
	/*
	 * If set to true, check the server identity as specified by RFC 2595. These additional checks based on the content of the server's certificate are intended to prevent man-in-the-middle attacks. Defaults
	 * to false.
	 */

	SSL_TRUST("ssl.trust", String.class),
	/*
	 * If set, and a socket factory hasn't been specified, enables use of a MailSSLSocketFactory. If set to "*", all hosts are trusted. If set to a whitespace separated list of hosts, those hosts are trusted.
	 * Otherwise, trust depends on the certificate the server presents.
	 */

	SSL_SOCKET_FACTORY("ssl.socketFactory", SSLSocketFactory.class),
	/*
	 * If set to a class that extends the javax.net.ssl.SSLSocketFactory class, this class will be used to create SMTP SSL sockets. Note that this is an instance of a class, not a name, and must be set using the
	 * put method, not the setProperty method. SSLSocketFactory.
	 */

	SSL_SOCKET_FACTORY_CLASS_NAME("ssl.socketFactory.class", String.class),
	/*
	 * If set, specifies the name of a class that extends the javax.net.ssl.SSLSocketFactory class. This class will be used to create SMTP SSL sockets. String.
	 */

	SSL_SOCKET_FACTORY_PORT("ssl.socketFactory.port", Integer.class),
	/*
	 * Specifies the port to connect to when using the specified socket factory. If not set, the default port will be used. Integer.
	 */

	SSL_PROTOCOLS("ssl.protocols", String.class),
	/*
	 * Specifies the SSL protocols that will be enabled for SSL connections. The property value is a whitespace separated list of tokens acceptable to the javax.net.ssl.SSLSocket.setEnabledProtocols method.
	 */

	SSL_CIPHER_SUITES("ssl.ciphersuites", String.class),
	/*
	 * Specifies the SSL cipher suites that will be enabled for SSL connections. The property value is a whitespace separated list of tokens acceptable to the
	 * javax.net.ssl.SSLSocket.setEnabledCipherSuites method.
	 */

	MAIL_EXTENSION("mailextension", String.class),
	/*
	 * Extension string to append to the MAIL command. The extension string can be used to specify standard SMTP service extensions as well as vendor-specific extensions. Typically the application should use
	 * the SMTPTransport method supportsExtension to verify that the server supports the desired service extension. See RFC 1869 and other RFCs that define specific extensions. String [] Default is null.
	 */

	START_TLS_ENABLE("starttls.enable", Boolean.class),
	/*
	 * If true, enables the use of the STARTTLS command (if supported by the server) to switch the connection to a TLS-protected connection before issuing any login commands. Note that an appropriate trust
	 * store must configured so that the client will trust the server's certificate. Defaults to false.
	 */

	START_TLS_REQUIRED("starttls.required", Boolean.class),
	/*
	 * If true, requires the use of the STARTTLS command.
	 */

	USER_SET("userset", Boolean.class),
	/*
	 * If set to true, use the RSET command instead of the NOOP command in the isConnected method. In some cases sendmail will respond slowly after many NOOP commands; use of RSET avoids this sendmail issue.
	 * Defaults to false. Boolean().
	 */

	NOOP_STRICT("noop.strict", Boolean.class);

	/*
	 * If set to true (the default), insist on a 250 response code from the NOOP command to indicate success. The NOOP command is used by the isConnected method to determine if the connection is still alive.
	 * Some older servers return the wrong response code on success, some servers don't implement the NOOP command at all and so always return a failure code. Set this property to false to handle servers that are
	 * broken in this way. Normally, when a server times out a connection, it will send a 421 response code, which the client will see as the response to the next command it issues. Some servers send the wrong
	 * failure response code when timing out a connection. Do not set this property to false when dealing with servers that are broken in this way. Boolean.
	 */

	private final String key;

	/**
	 * Class of the value expected under this key. Text settings use String, Integer or Boolean.
	 * SOCKET_FACTORY and SSL_SOCKET_FACTORY expect factory objects rather than text.
	 */
	private final Class<?> type;

	private EnumSmtpKey(String key, Class<?> type) {
		this.key = key;
		this.type = type;
	}

	/**
	 * The full property name depends on the connection type. HOST gives "mail.smtp.host" for SMTP
	 * and "mail.smtps.host" for SECURED_SMTP; AUTHENTICATE_NTLM_DOMAIN gives
	 * "mail.smtp.auth.ntlm.domain". A null type throws NullPointerException.
	 */
	public String getKey(EnumSmtpType pType) {
		return pType.getSmptPropertyPrefix() + key;
	}

	public Class<?> getType() {
		return type;
	}
}
