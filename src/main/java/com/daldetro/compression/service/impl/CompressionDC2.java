package com.daldetro.compression.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitInputStream;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.service.CompressionRuntimeException;
import com.daldetro.compression.service.ICompressionEngine;

/**
 * Implmentation of D&C2 compression
 * (adaptative control codes).
 * 
 *
 */
/* TODO : Add unit test for this class.. */
public class CompressionDC2 implements ICompressionEngine {

	/**
	 * Make compresion of the data.
	 * 
	 * @param binary.
	 * 
	 * @return Compressed Binary stream.
	 */
	@Override
	public Binary compress(final ImageBinary binary) {
		// The result stream.
		BitOutputStream bitOutputstream = new BitOutputStream();

		// Number of bit read to compress
		int bitReadToCompress = 0;
		
		// Run length found for each command.
		int[] runLength = new int[4]; // {row uncompressed pixels,run length,run length,row pixels + run length}
		
		// Array of byte for the type of command for
		// current compression step.
		int[] bcArray = new int[4]; // {byte count}
		
		// Bit flags of the commands whose run has ended.
		byte done = 0;
		
		// This byte content uncompressed pixels 
		byte data = 0;
		
		// Predicator result
		byte pred = 0;
		
		// Result of pixel in a on-line
		byte limitpixel = 0;
		
		// The command used for an iteration of compression.
		int command = 0;
		
		// Maximum command length for an iteration of compression.
		int bestRunLen = 0;
		
		// Predicator used for the command.
		int bestPred = 0;
		
		// Position in the binary stream of the bit read
		// used as base for compression iteration. 
		int positionOfBitRead = 0;

		// Each pass writes one 8-bit code and advances by the pixels it covers. Command 0 always
		// covers 6, so every pass advances.
		while ( positionOfBitRead < binary.getBitCount() ){
			// Reset the bit read to compress, this
			// value is incremented by each iteration.
			bitReadToCompress = 0;
			// Determine the better command to apply for compression
			// for each predicator.
			for ( int iPredicator = 0 ; iPredicator < 4 ; iPredicator++ ){
				// The raw command always stores exactly 6 pixels.
				bcArray[0] = 6; // {byte count}
				for ( int j = 0 ; j < 4 ; j++){
					runLength[j] = 0;
				}
				data = 0;
				done = 0;

				// Scans forward until all four commands have ended (done == 0x0f) or the image
				// ends.
				for ( int j = 0 ; positionOfBitRead + j <= binary.getBitCount() && done != 0x0f ; j++ ){
					// Predicator.
					switch( iPredicator ){
						// Previous line.
						case 0:
							pred = ((binary.getPixel( ( positionOfBitRead + j ) % binary.getWidth() , ( positionOfBitRead + j ) / binary.getWidth() -1 ) & 1 ) == 1 ? (byte)1 : (byte)0 ) ;
							break ;

							// Previous line XOR next pixel.
						case 1:
							pred = (byte)(( (binary.getPixel( ( positionOfBitRead + j + 1 ) % binary.getWidth() , ( positionOfBitRead + j + 1 ) / binary.getWidth() -1 ) & 1 ) == 1 ? 1 : 0 ) ^
											((binary.getPixel( ( positionOfBitRead + j ) % binary.getWidth() , ( positionOfBitRead + j ) / binary.getWidth() - 1  ) & 1 ) == 1 ? 1 : 0 )) ;
							break ;

							// Previous pixel - 2
						case 2:
							pred = ((binary.getPixel( ( positionOfBitRead + j - 2 ) % binary.getWidth() , ( positionOfBitRead + j - 2 ) / binary.getWidth() ) & 1 ) == 1 ? (byte)1 : (byte)0 ) ;
							break ;

							// Previous pixel XOR previous line
						case 3:
							pred = (byte)((binary.getPixel( ( positionOfBitRead + j - 1  ) % binary.getWidth() , ( positionOfBitRead + j - 1) / binary.getWidth() - 1 ) > 0 ? 1 : 0 ) ^
											((binary.getPixel( ( positionOfBitRead + j - 1 ) % binary.getWidth() , ( positionOfBitRead + j - 1 ) / binary.getWidth() ) & 1 ) == 1 ? 1 : 0 )) ;
							break ;
					}
					// Current pixel.
					limitpixel = (byte) (binary.getPixel( ( positionOfBitRead + j ) % binary.getWidth() , ( positionOfBitRead + j ) / binary.getWidth() ) == 1 ? 1 : 0 ) ;

					// Update the run lengths of the commands not yet ended.
					if( (done & 2 ) == 0){
						// Capped at 21 because run lengths 6 to 21 are written as the nibble 0 to
						// 15.
						runLength[1] = Math.min(21,j);
					}
					if( (done & 4 ) == 0){
						runLength[2] = Math.min(21,j);
					}
					if( (done & 8 ) == 0){
						// Counts whole blocks of 16 pixels, capped at 17, e.g. j = 40 gives 2.
						runLength[3] = Math.min( 17, j>>4 ) ;
					}
					// Done bits: 1 raw, 2 off run, 4 on run, 8 mixed.
					if( j >= 6 ){
						done |= 1 ;
					}
					if( j >= 21 ){
						done |= 6 ;
					}
					if( j>>4 >= 17 ){
						done |= 8 ;
					}
					// A pixel that differs from the prediction ends the off and mixed runs (0xa).
					// A matching pixel ends the on run.
					if( (limitpixel ^ pred)!=0 ){
						done |= 0xa ;
					}
					if( (limitpixel ^ pred)==0 ){
						done |= 4 ;
					}

				//  Add a pixel to the uncompress byte.
					if( j < 6 ){
						// The first six pixels are packed from the low bit upward, matching the
						// decoder.
						if ( limitpixel != 0 ){
							data |= 1<<j ;
						}
					}
				}
				bcArray[1] = runLength[1] ;
				bcArray[2] = runLength[2] ;

				// Include the ending pixel of the run.
				if ( runLength[1] < 21 ){
					// Below the cap the run is followed by one terminating pixel, which the
					// decoder also writes. At 21 (nibble 15) no terminator is written.
					bcArray[1]++ ;
				}

				// Include the ending pixel of the run.
				if ( runLength[2] < 21 ){
					bcArray[2]++ ;
				}

				// Pixels covered by the mixed command, e.g. 3 blocks give 48.
				bcArray[3] = runLength[3] << 4;

				// Determine the command and the predicator
				// for witch more bits are matched.
				for ( int iCommand = 0; iCommand < 4 ; iCommand++ ){
					// Strict comparison keeps the first best, so ties favour the lower command and
					// predicator.
					if ( bcArray[iCommand] > bitReadToCompress ){
						bitReadToCompress = bcArray[iCommand];
						command = iCommand;
						bestPred = iPredicator;
						bestRunLen = runLength[iCommand];
					}
				}
			}

			// Compute the huge byte for the iteration.
			byte pftCode = (byte)((byte)(command<<6) | (byte)(bestPred<<4)) ;

			// Write the command to the result.
			switch ( command ) {
				case 0:
					// Only the low six bits of data are set, so the top bits read back as command
					// 0.
					pftCode = data;
					break;

				case 1:
					// A run of 6 to 21 pixels becomes nibble 0 to 15.
					pftCode |= (bestRunLen - 6);
					break;

				case 2:
					pftCode |= (bestRunLen - 6);
					break;

				case 3:
					// Blocks 2 to 17 become nibble 0 to 15, and the decoder covers (nibble + 2) *
					// 16 pixels.
					pftCode |= (bestRunLen - 2);
					break;
			}
			
			// Write the huge byte.
			bitOutputstream.write( pftCode, 8 ) ;
			
			// Jump befor the number of bit read to compress.
			// Here, we are sure that all previous bits are
			// matched by this command and predicator.
			positionOfBitRead += bitReadToCompress;
		}
		// Return the computed result.
		return bitOutputstream.getBinary() ;
	}

	/**
	 * Make unccompresion of the data.
	 * 
	 * @param imageBinary.
	 * 
	 * @return Uncompressed Binary stream.
	 */
	@Override
	public Binary uncompress(final ImageBinary imageBinary) {
		// Output starts blank at the input's size. Predictors read pixels already decoded into it.
		ImageBinary uncompressedImage = new ImageBinary( 0, imageBinary.getWidth(), imageBinary.getHeight() );
		BitInputStream bitInputstream = new BitInputStream( imageBinary ) ;
		int valuePixel = 0 ;
		int nibble;
		int width = uncompressedImage.getWidth() ;
		int positionInBitStream = 0; 
		int nbInc = 0 ;
		int command ;
		int predicator ;
		boolean done = false ;
		
		try {
			// Stops when the image is full; any remaining input is not read.
			while( positionInBitStream < uncompressedImage.getBitCount() ){
				byte wordRead = (byte)bitInputstream.read( 8 ) ;
				// Masking after the shift drops the sign bits of the byte.
				command = ( wordRead >> 6 ) & 0x03 ;
				predicator = (wordRead >> 4 ) & 0x03 ;
				// The raw command carries 6 data bits, while the others carry a 4-bit length.
				nibble =  command == 0 ? (wordRead & 0x3F) : (wordRead & 0x0f) ;
				nbInc = 0 ;
				done = false ;
				
				while ( !done && positionInBitStream < uncompressedImage.getBitCount() ){
					if( command > 0 ){
						switch( predicator ){
							// Previous line.
							case 0:
								valuePixel = uncompressedImage.getPixel( positionInBitStream % width, positionInBitStream / width -1 ) ;
								break ;
								
							// Previous line XOR next pixel.
							case 1:
								valuePixel = uncompressedImage.getPixel( ( positionInBitStream + 1 ) % width, ( positionInBitStream + 1 ) / width -1 ) ^
											uncompressedImage.getPixel( positionInBitStream % width, positionInBitStream / width - 1 ) ;
								break ;
								
							// Previous pixel - 2
							case 2:
								valuePixel = uncompressedImage.getPixel( ( positionInBitStream - 2 ) % width, ( positionInBitStream - 2 ) / width ) ;
								break ;
								
							// Previous pixel XOR previous line
							case 3:
								valuePixel = uncompressedImage.getPixel( ( positionInBitStream - 1  ) % width, ( positionInBitStream - 1 ) / width -1 ) ^
											 uncompressedImage.getPixel( ( positionInBitStream - 1 ) % width, ( positionInBitStream - 1 ) / width  ) ;
								break ;
								
							default:
								break ;
						}
					}
					else{
						valuePixel = 0 ;
					}
					
					switch( command ){
						// Uncompressed.
						case 0:
							if ( nbInc < 6 ) {
								// Raw pixels are read from the low bit upward, as the encoder
								// packed them.
								boolean tempoBoolean = ( wordRead & (1<<nbInc) ) == ( 1<<nbInc ) ;
								uncompressedImage.setPixel( tempoBoolean ? 1 : 0, positionInBitStream % width, positionInBitStream / width ) ;
								positionInBitStream++ ;
								nbInc++ ;
							}
							else{
								done = true ;
							}
							break ;
							
						// Off Runlength.
						case 1:
							// Writes nibble + 6 pixels, e.g. nibble 4 gives 10.
							if ( nbInc < nibble + 6 ){
								uncompressedImage.setPixel( valuePixel, positionInBitStream % width, positionInBitStream / width ) ;
								positionInBitStream++ ;
								nbInc++ ;
							}
							else{
								done = true ;
							}
							// Result of Xor, normal.
							if( done && nibble != 15 ){
								// Unless nibble is 15, one pixel opposite to the run value ends
								// the run, matching the encoder's extra pixel.
								uncompressedImage.setPixel( valuePixel ^ 1, positionInBitStream % width, positionInBitStream / width ) ;
								positionInBitStream++ ;
							}
							break ;
							
						// On Runlength.
						case 2:
							if ( nbInc < nibble + 6 ){
								// The on run writes the inverse of the prediction.
								uncompressedImage.setPixel( valuePixel ^ 1, positionInBitStream % width, positionInBitStream / width ) ;
								positionInBitStream++ ;
								nbInc++ ;
							}
							else {
								done = true ;
							}
							// Result of Xor, normal.
							if( done && nibble != 15 ){
								uncompressedImage.setPixel( valuePixel, positionInBitStream % width, positionInBitStream / width ) ;
								positionInBitStream++ ;
							}
							break ;
							
						// Mix On/Off Runlength.
						case 3:
							// e.g. nibble 0 gives 32 pixels.
							if( nbInc < (nibble + 2) * 16 ){
								uncompressedImage.setPixel( valuePixel, positionInBitStream % width, positionInBitStream / width ) ;
								positionInBitStream++ ;
								nbInc++ ;
							}
							else {
								done = true ;
							}
							break ;
					}
				}
			}
		} catch( SesTechnicalException techEx ){
			// A read failure is rethrown unchecked, keeping the cause.
			throw new CompressionRuntimeException( "Error on data format", techEx ) ;
		}
		
		return uncompressedImage ;
	}

}
