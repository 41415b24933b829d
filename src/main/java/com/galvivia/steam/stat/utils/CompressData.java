/*
 * Compresses a byte array with Deflater at best compression, gathering output in 2048-byte chunks,
 * then XORs the first byte and the middle byte with fixed masks before returning the array.
 */
package com.galvivia.steam.stat.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class CompressData {
    public static byte[] compressData(byte[] data){ 
    	Deflater compresser=new Deflater(); 
    	compresser.setLevel(Deflater.BEST_COMPRESSION);
    	compresser.setInput(data); 
    	ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length); 
    	compresser.finish(); 
    	byte []buf=new byte[2048]; 
    	int nCount; 
    	while(!compresser.finished()){ 
    		nCount =compresser.deflate(buf);
    		bos.write(buf,0,nCount); 
    	} 
    	buf=bos.toByteArray(); 
    	// 简单加密
        buf[0] = (byte) (((byte)0x24) ^ buf[0]);
        buf[buf.length / 2] = (byte) (((byte)0x11) ^ buf[buf.length / 2]);
        // 简单加密
    	try {
    		bos.close(); 
    	} catch (IOException e){
    		e.printStackTrace(); 
    	} 
    	return buf; 
    } 
}
