/*
 * Wraps an HTTP entity whose body is gzip-compressed, so that reading its content yields the
 * decompressed bytes.
 */
package com.vellazo.report;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipEntity extends HttpEntityWrapper
{

	public GzipEntity(HttpEntity entity)
	{
		super(entity);
	}

	public final long getContentLength()
	{
		// The length is reported as unknown (-1) because the decompressed size differs from the
		// wrapped entity's length.
		return -1L;
	}

	public final InputStream getContent() throws IOException
	{
		return new GZIPInputStream(wrappedEntity.getContent());
	}
}
