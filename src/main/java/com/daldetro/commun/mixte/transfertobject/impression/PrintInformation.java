/*
 * Describes one print request: the cause, the client, the request id, where the sticker sits in
 * its batch, and optionally the user who asked. Constructors without a batch position default it
 * to UNKNOWN, and all of them chain to the four-argument form. Identity, as used by equals,
 * hashCode and the derived id, rests on cause, client id and request id only. Batch position and
 * user code are carried along but never compared.
 */
package com.daldetro.commun.mixte.transfertobject.impression;

import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumStickerPositionInBatch;

import java.io.Serializable;

public class PrintInformation implements Serializable {
    private static final long serialVersionUID = 1L;

    private EnumPrintCause cause;

    private String clientId;

    /**
     * Unlike cause and client id it has no setter, so this part of the identity stays fixed after
     * construction.
     */
    private final String printRequestId;

    private EnumStickerPositionInBatch stickerPositionInBatch;

    /**
     * Null unless a constructor taking it or setUserCode supplies it.
     */
    private String userCode;

    public PrintInformation( final String printRequestId, EnumPrintCause cause, String clientId, EnumStickerPositionInBatch stickerPositionInBatch ) {
        this.printRequestId = printRequestId;
        this.cause = cause;
        this.clientId = clientId;
        this.stickerPositionInBatch = stickerPositionInBatch;
    }

    public PrintInformation( final String printRequestId, EnumPrintCause cause, String clientId ) {
        this( printRequestId, cause, clientId, EnumStickerPositionInBatch.UNKNOWN );
    }

    public PrintInformation( final String printRequestId, EnumPrintCause cause, String clientId, String userCode ) {
        // Chains with UNKNOWN as the batch position, then sets the user code, which the chained
        // constructor leaves null.
        this( printRequestId, cause, clientId, EnumStickerPositionInBatch.UNKNOWN );
        this.userCode = userCode;
    }

    public PrintInformation( final String printRequestId, EnumPrintCause cause, String clientId, EnumStickerPositionInBatch stickerPositionInBatch, String userCode ) {
        this( printRequestId, cause, clientId, stickerPositionInBatch );
        this.userCode = userCode;
    }

    /**
     * Builds an id from the client id, the cause and the print request id.
     *
     * @return the print information id
     */
    public String gimmePrintInfoId() {
        // Plain concatenation in the order client id, cause text, request id, with no separator:
        // client id C1, a cause printing as X and request 42 give C1X42. A null client id or
        // request id appears as null in the text, while a null cause throws NullPointerException.
        return clientId + cause.toString() + printRequestId;
    }

    /**
     * @return the cause
     */
    public EnumPrintCause getCause() {
        return cause;
    }

    /**
     * @param cause
     *            the cause to set
     */
    public void setCause( EnumPrintCause cause ) {
        this.cause = cause;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @return the printRequestId
     */
    public String getPrintRequestId() {
        return printRequestId;
    }

    /**
     * @return the stickerPositionInBatch
     */
    public EnumStickerPositionInBatch getStickerPositionInBatch() {
        return stickerPositionInBatch;
    }

    /**
     * @param stickerPositionInBatch
     *            the stickerPositionInBatch to set
     */
    public void setStickerPositionInBatch( EnumStickerPositionInBatch stickerPositionInBatch ) {
        this.stickerPositionInBatch = stickerPositionInBatch;
    }

    /**
     * @param clientId
     *            the clientId to set
     */
    public void setClientId( String clientId ) {
        this.clientId = clientId;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same three fields as equals, in the same order, so objects that differ only in
        // batch position or user code hash alike.
        result = prime * result + ( ( cause == null ) ? 0 : cause.hashCode() );
        result = prime * result + ( ( clientId == null ) ? 0 : clientId.hashCode() );
        result = prime * result + ( ( printRequestId == null ) ? 0 : printRequestId.hashCode() );
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        PrintInformation other = (PrintInformation) obj;
        // Compares the cause by reference rather than with equals.
        if ( cause != other.cause ) {
            return false;
        }
        if ( clientId == null ) {
            if ( other.clientId != null ) {
                return false;
            }
        } else if ( !clientId.equals( other.clientId ) ) {
            return false;
        }
        if ( printRequestId == null ) {
            if ( other.printRequestId != null ) {
                return false;
            }
        } else if ( !printRequestId.equals( other.printRequestId ) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Includes the batch position but leaves out the user code.
        return "PrintInformation [cause=" + cause + ", clientId=" + clientId + ", printRequestId=" + printRequestId + ", stickerPositionInBatch="
                + stickerPositionInBatch + "]";
    }

    /**
     * @return the userCode
     */
    public String getUserCode() {
        return userCode;
    }

    /**
     * @param userCode
     *            the userCode to set
     */
    public void setUserCode( String userCode ) {
        this.userCode = userCode;
    }

}
