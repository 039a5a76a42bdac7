package com.obletec.bplusc.reader.book;

/**
 * Where the reader takes a chapter from: the platform (ONLINE) or a file kept on the device.
 */
public enum ReadMode
{
    ONLINE,
    LOCAL
}
