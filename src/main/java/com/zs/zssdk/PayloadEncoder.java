/*
 * Encodes bytes into uppercase hex text in four steps. First, toEncrypt splits the data into
 * groups of at most 18 bytes and writes each group as its length byte followed by its bytes
 * reordered and XORed with that length. Next, addNoise adds four random bytes at each end. Then
 * md5Shuffle digests the noised bytes, and that reordered 16-byte digest is put in front. Finally,
 * toHex converts everything to text. For n input bytes in g groups, the output is 2*(n+g+24)
 * characters; for n=20, g=2, that gives 92. The random noise makes repeated calls on the same
 * input differ.
 */
package com.zs.zssdk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class PayloadEncoder {//分组异或加密，加噪声，md5摘要
	
	/**
	 * 返回10到19之间的随机整数
	 */
	private static int randomInt()
	{
		// Math.random() is in [0,1), so this yields 10 through 19 inclusive. The noise bytes
		// always fall in that range.
		return (int)((10*Math.random())+10);
	}
			
	static byte[] encode(byte[] data)
	{
		byte[] result = null;
		// null input gives null output. An empty array still gives 8 noise bytes plus the digest:
		// 48 hex characters.
		if(data == null) return result;
		data = toEncrypt(data);       //分组异或加密
		data = addNoise(data);        //添加噪声
		// The digest covers the noised bytes, so the random padding changes it too.
		data = concat(md5Shuffle(data), data);  //前置md5摘要
		try {
			result = toHex(data).getBytes("UTF-8");  //转Hex字符串
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;		
	}
	
	/**
	 * 数字字节数组字符串化，
	 * @param data 源数据
	 * @return Hex字符串
	 */
	private static String toHex(byte[] data)
	{
		int index = 0;
		char[] hexChars = new char[2*data.length];
		char[] hex = {'0','1','2','3','4','5','6','7','8','9',
	        'A','B','C','D','E','F'};
		for(int i = 0 ; i < data.length ; i++)
		{
			// The byte is sign-extended to an int before >>>, and &0xf keeps only the high nibble.
			// For example, byte -1 gives F and F.
			hexChars[index++] =  hex[(data[i]>>>4)&0xf];
			hexChars[index++] = hex[data[i]&0xf];
    }
		return new String(hexChars);
	}
	
	/**
	 * 将源数据首尾各加4个随机噪声字节
	 * @param data 源数据
	 * @return  加噪后的数据
	 */
  private static byte[] addNoise(byte[] data)
	{
		byte[] resultByte = null;
		if(data == null) return resultByte;
  	// Indices 0-3 and the last four are noise, and the data sits in between. For 3 data bytes the
  	// result is 11 bytes: 0-3 noise, 4-6 data, 7-10 noise.
  	resultByte = new byte[data.length+8];
		for(int i = 0 ; i < resultByte.length ; i++ )
		{
			if(i < 4)
			{
				resultByte[i] = (byte)randomInt();
			}
			else if(i > resultByte.length-5)
			{
				resultByte[i] = (byte)randomInt();
			}
			else
			{
				resultByte[i] = data[i-4];
			}
		}	  	
  	return resultByte;
	}

	/**
	 * 字节数组合并
	 * @param data1 串1
	 * @param data2	串2
	 * @return 两串合并后的数组
	 */
  private static byte[] concat(byte[] data1, byte[] data2)
	{
  	byte[] resultByte = null;
  	if(data1 == null || data2 == null) return resultByte;
		resultByte = new byte[data1.length+data2.length];
  	for(int i =0 ; i< resultByte.length; i++)  //直接合并2串
  	{
			resultByte[i] =  (i<data1.length)?data1[i]:data2[i-data1.length];
  	}
  	return resultByte;
	}
  
  /**
   * 按组异或加密：每组首部写入组长度字节，
   * 组内先取偶数位、再取奇数位的字节，均与组长度异或
   * @param data 源数据
   * @return 加密后的数组
   */
  private static byte[] toEncrypt(byte[] data)
	{
  	byte[] encrypted = null;
  	if(data == null) return data;		
  	ArrayList<String> groupLengths = split(data);  //按长度分组
		if(groupLengths != null)
		{
			// Each group adds one length byte, so after i groups the output index outIndex is
			// ahead of the source by i. This is why the source start is outIndex-i.
			encrypted = new byte[data.length+groupLengths.size()]; //组长度字节+数据体 
			int outIndex = 0, groupLength = 0;
			for(int i = 0 ; i < groupLengths.size(); i++)
			{
				groupLength =Integer.valueOf(groupLengths.get(i));
				//outIndex-i 为本组在源数据中的起始位置
				for(int j = 0; j < groupLength+1; j++)
				{
					if(j == 0)
					{
						encrypted[outIndex+j] = (byte)groupLength; //组长度在最前
					}
					else if((groupLength&1)!=0) //组长度为奇数
					{
						if(j < ((groupLength+1)/2+1))
						{
							encrypted[outIndex+j] = (byte)(groupLength ^ data[outIndex-i+(j-1)*2]);
						}
						else
						{
							encrypted[outIndex+j] = (byte)(groupLength ^ data[outIndex-i+(j-(groupLength+1)/2)*2-1]);
						}
					}
					else    //组长度为偶数
					{
						if(j < (groupLength/2+1))
						{
							encrypted[outIndex+j] = (byte)(groupLength ^ data[outIndex-i+(j-1)*2]);
						}
						else
						{
							encrypted[outIndex+j] = (byte)(groupLength ^ data[outIndex-i+(j-groupLength/2)*2-1]);
						}
					}
				}
				outIndex += groupLength+1; //输出位置累加
			}
		}
		return encrypted;
	}
  
  /**
   * 计算MD5，并把偶数位字节排在前半、奇数位字节排在后半
   * @param data 原始字节数组
   * @return 重排后的16字节摘要
   */
  private static byte[] md5Shuffle(byte[] data)
  {
  	byte[] result = null;
  	if(data == null) return result;
  	MessageDigest message = null;
  	try {
			message = MessageDigest.getInstance("MD5");
			message.update(data);
			result = message.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The 16 MD5 bytes are reordered so that even indices 0, 2 … 14 fill positions 0-7 and odd
		// indices 1 … 15 fill positions 8-15.
		byte[] afterShuffle = new byte[result.length];
		for(int i = 0 ; i < result.length ; i++)
		{
			if(i < result.length/2)
			{
				afterShuffle[i] = result[i*2];
			}
			else
			{
				afterShuffle[i] = result[(i-result.length/2)*2+1];
			}
		}
  	return afterShuffle;
  }

  /**
   * 按每组最多18字节给数据分组
   * @param data 原始数据
   * @return 各组长度列表
   */
  private static ArrayList<String> split(byte[] data)
	{
  	ArrayList<String> groupLengths = null;
  	if(data == null) return groupLengths;
  	groupLengths = new ArrayList<String>();
  	int length = data.length;
  	while(length > 0)
  	{
  		// Groups are full 18-byte blocks plus one shorter remainder. For example, 40 bytes give
  		// "18", "18", "4", kept as decimal strings and parsed back in toEncrypt. Empty input gives
  		// an empty list.
  		int count = (18 > length) ? length : 18;
  		length -= count;
  		groupLengths.add(String.valueOf(count));
  	}
  	return groupLengths;
	}
}
