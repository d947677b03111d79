/*
 * Input filter that caps a field at a number of bytes in a named charset rather than a number of
 * characters. It works like InputFilter.LengthFilter, but measures the encoded bytes.
 */
package com.project.common;

import java.nio.charset.Charset;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthFilter implements InputFilter
{
	private int m_max_bytes;
	private Charset m_charset;

	public ByteLengthFilter(int maxBytes, String charsetName)
	{
		m_max_bytes = maxBytes;
		m_charset = Charset.forName(charsetName);
	}

	/**
	 * Returns null to accept the new text whole, otherwise the longest part of it that still fits.
	 * That part is "" when nothing fits.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		// Bytes left once the text kept around the replaced range is counted.
		int keep = m_max_bytes - (byteLength(dest, 0, dstart) + byteLength(dest, dend, dest.length()));

		if (byteLength(source, start, end) <= keep)
		{
			return null;
		}

		// The charset is stateless, so the bytes of each character add up to the bytes of the
		// whole. A surrogate pair is counted and kept as one character.
		int used = 0;
		int i = start;
		while (i < end)
		{
			int next = i + 1;
			if (Character.isHighSurrogate(source.charAt(i)) && next < end && Character.isLowSurrogate(source.charAt(next)))
			{
				next++;
			}

			used += byteLength(source, i, next);
			if (used > keep)
			{
				break;
			}
			i = next;
		}

		return source.subSequence(start, i);
	}

	private int byteLength(CharSequence text, int start, int end)
	{
		// A character the charset cannot map is encoded as "?" and counts one byte.
		return text.subSequence(start, end).toString().getBytes(m_charset).length;
	}
}
