/*
 * Wraps a Reader over files ready for import, with its encoding, a count of lines to read, a name
 * and a URI. These values are set and read through plain accessors. When the object is finalized,
 * it closes the held Reader if one was set.
 */
package com.daldetro.inputmanager.entite.process;

import java.io.Reader;
import java.net.URI;

/**
 * Cette classe encapsule un Reader
 * contenant les fichiers prêt à être importer.
 */
public class InputStreamReaderSes {

    private Reader reader;

    private String encoding;

    /**
     * Stays 0 until setLineToReadCount is called.
     */
    private int lineToReadCount = 0;

    private String nameReader;

    private URI path;

    public Reader getReader() {
        return reader;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getLineToReadCount() {
        return lineToReadCount;
    }

    public String getNameReader() {
        return nameReader;
    }

    public URI getPath() {
        return path;
    }

    public void setReader(final Reader reader) {
        this.reader = reader;
    }


    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public void setLineToReadCount(final int lineToReadCount) {
        this.lineToReadCount = lineToReadCount;
    }

    public void setNameReader(final String nameReader) {
        this.nameReader = nameReader;
    }

    public void setPath(final URI path) {
        this.path = path;
    }

    @Override
    protected void finalize() throws Throwable {
        // The null check lets an object whose reader was never set be finalized without a
        // NullPointerException; the reader is closed before the superclass finalizer runs.
        if (this.reader != null) {
            this.reader.close();
        }
        super.finalize();
    }
}
