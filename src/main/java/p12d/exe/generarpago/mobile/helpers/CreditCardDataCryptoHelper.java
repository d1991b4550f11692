/*
 * Builds a block from a card number and expiry date and encrypts it with
 * TripleDESEBCDICCryptoHelper, under a key formed from two key components, returning the
 * hexadecimal form.
 */
package p12d.exe.generarpago.mobile.helpers;

import com.ejie.r01f.util.StringUtils;

import org.bouncycastle.util.encoders.Hex;

import p12f.exe.pasarelapagos.security.crypto.TripleDESEBCDICCryptoHelper;

public class CreditCardDataCryptoHelper {

    public static String getEncryptedData(String clave1,String clave2,String creditCardNumber,String creditCardUser,String creditCardYear,String creditCardMonth) throws Exception{
    	
    	creditCardNumber = StringUtils.rPadWithChar(creditCardNumber, ' ', 20);
    	// The block is the card number padded with spaces to 20 characters, then "20", the year
    	// and the month, padded to 32. For a 16-digit number with a two-digit year and month, that
    	// is 20 + 2 + 2 + 2 = 26 characters, plus 6 spaces.
    	String data = creditCardNumber + "20"+creditCardYear+creditCardMonth; 
    	data = StringUtils.rPadWithChar(data, ' ', 32);
    	
        String encType = "hex"; 
    	
        // The final key is the XOR of both key components, hex-encoded in upper case
        String claveFinal = new String(Hex.encode(TripleDESEBCDICCryptoHelper.doXOR(clave1, clave2))).toUpperCase();        
        
    	TripleDESEBCDICCryptoHelper encrypter = new TripleDESEBCDICCryptoHelper();
    	
    	if (encType != null && encType.equalsIgnoreCase("hex")){
    	
    		// With encType set to "hex" just above, this branch is the one taken.
    		return encrypter.encryptHEX(claveFinal, data);
    	
    	} else {
    		
    		return encrypter.encrypt(claveFinal, data);   
    		
    	}   	    	    	    	
    }
    
}
