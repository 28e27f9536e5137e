/*
 * Maps integer return codes from a curl perform call to named constants; getCurlErrorCode scans
 * every constant for a matching code and throws SesRuntimeException when none matches, so callers
 * get either a constant or an exception, never null.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import com.daldetro.commun.mixte.service.SesRuntimeException;

public enum EnumCurlErrorCode {

    /**
     * Each constant carries its numeric code; the list skips some numbers and is not in numeric
     * order (84 down to 75, then 72 to 74), so the ordinal is not the code and lookup must compare
     * codes.
     */
    CURLE_UNSUPPORTED_PROTOCOL(1), CURLE_FAILED_INIT(2), CURLE_URL_MALFORMAT(3), CURLE_NOT_BUILT_IN(4), CURLE_COULDNT_RESOLVE_PROXY(5), CURLE_COULDNT_RESOLVE_HOST(6), CURLE_COULDNT_CONNECT(7), CURLE_FTP_WEIRD_SERVER_REPLY(8), CURLE_REMOTE_ACCESS_DENIED(9), CURLE_FTP_WEIRD_PASS_REPLY(11), CURLE_FTP_WEIRD_PASV_REPLY(13), CURLE_FTP_WEIRD_227_FORMAT(14), CURLE_FTP_CANT_GET_HOST(15), CURLE_FTP_COULDNT_SET_TYPE(
            17), CURLE_PARTIAL_FILE(18), CURLE_FTP_COULDNT_RETR_FILE(19), CURLE_QUOTE_ERROR(21), CURLE_HTTP_RETURNED_ERROR(22), CURLE_WRITE_ERROR(23), CURLE_UPLOAD_FAILED(25), CURLE_READ_ERROR(26), CURLE_OUT_OF_MEMORY(27), CURLE_OPERATION_TIMEDOUT(28), CURLE_FTP_PORT_FAILED(
                    30), CURLE_FTP_COULDNT_USE_REST(31), CURLE_RANGE_ERROR(33), CURLE_HTTP_POST_ERROR(34), CURLE_SSL_CONNECT_ERROR(35), CURLE_BAD_DOWNLOAD_RESUME(36), CURLE_FILE_COULDNT_READ_FILE(37), CURLE_LDAP_CANNOT_BIND(38), CURLE_LDAP_SEARCH_FAILED(39), CURLE_FUNCTION_NOT_FOUND(
                            41), CURLE_ABORTED_BY_CALLBACK(42), CURLE_BAD_FUNCTION_ARGUMENT(43), CURLE_INTERFACE_FAILED(45), CURLE_TOO_MANY_REDIRECTS(47), CURLE_UNKNOWN_OPTION(48), CURLE_TELNET_OPTION_SYNTAX(49), CURLE_PEER_FAILED_VERIFICATION(51), CURLE_GOT_NOTHING(52), CURLE_SSL_ENGINE_NOTFOUND(
                                    53), CURLE_SSL_ENGINE_SETFAILED(54), CURLE_SEND_ERROR(55), CURLE_RECV_ERROR(56), CURLE_SSL_CERTPROBLEM(58), CURLE_SSL_CIPHER(59), CURLE_SSL_CACERT(60), CURLE_BAD_CONTENT_ENCODING(61), CURLE_LDAP_INVALID_URL(62), CURLE_FILESIZE_EXCEEDED(
                                            63), CURLE_USE_SSL_FAILED(64), CURLE_SEND_FAIL_REWIND(65), CURLE_SSL_ENGINE_INITFAILED(66), CURLE_LOGIN_DENIED(67), CURLE_TFTP_NOTFOUND(68), CURLE_TFTP_PERM(69), CURLE_REMOTE_DISK_FULL(70), CURLE_TFTP_ILLEGAL(71), CURLE_FTP_PRET_FAILED(
                                                    84), CURLE_SSL_ISSUER_ERROR(83), CURLE_SSL_CRL_BADFILE(82), CURLE_AGAIN(81), CURLE_SSL_SHUTDOWN_FAILED(80), CURLE_SSH(79), CURLE_REMOTE_FILE_NOT_FOUND(78), CURLE_SSL_CACERT_BADFILE(77), CURLE_CONV_REQD(76), CURLE_CONV_FAILED(
                                                            75), CURLE_TFTP_UNKNOWNID(72), CURLE_REMOTE_FILE_EXISTS(73), CURLE_TFTP_NOSUCHUSER(74), CURLE_RTSP_CSEQ_ERROR(85), CURLE_RTSP_SESSION_ERROR(86), CURLE_FTP_BAD_FILE_LIST(87), CURLE_CHUNK_FAILED(88);

    private final int code;
    
    private EnumCurlErrorCode(int code) {
        this.code = code;
    }
    
    /**
     * Returns the number the constant was declared with, which is what getCurlErrorCode compares
     * against.
     */
    public int getCode() {
        return code;
    }
    
    /**
     * Linear search over values(); example: code 7 returns CURLE_COULDNT_CONNECT, code 28 returns
     * CURLE_OPERATION_TIMEDOUT.
     */
    public static EnumCurlErrorCode getCurlErrorCode(final int code) {
        for (EnumCurlErrorCode enumCurlErrorCode : EnumCurlErrorCode.values()) {
            if (enumCurlErrorCode.getCode() == code) {
                return enumCurlErrorCode;
            }
        }
        // Reached for any code with no constant, such as 0, 10 or a negative value, so a caller
        // passing 0 gets this exception rather than a constant.
        throw new SesRuntimeException("The returned code " + code + " ,by curl.perfrom, cannot be interpreted");
    }
}
