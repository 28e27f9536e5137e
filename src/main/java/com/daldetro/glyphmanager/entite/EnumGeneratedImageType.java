/*
 * Names the three kinds of generated image: missing, uncompressed and compressed.
 */
package com.daldetro.glyphmanager.entite;

public enum EnumGeneratedImageType {
    MISSING_IMAGE,UNCOMPRESSED,COMPRESSED
}
