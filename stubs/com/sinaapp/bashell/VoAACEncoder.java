// Stand-in for the native AAC encoder library: no native encoder here, so no AAC frame comes out.
package com.sinaapp.bashell;

public class VoAACEncoder {
	/** Sets up for sampleRate, bitRate and channels (adts: frame headers); 0 is ok. */
	public int Init(int sampleRate, int bitRate, short channels, short adts) {
		return 0;
	}

	/** The AAC bytes for a block of 16-bit PCM: none without the native encoder. */
	public byte[] Enc(byte[] pcm) {
		return new byte[0];
	}

	public int Uninit() {
		return 0;
	}
}
