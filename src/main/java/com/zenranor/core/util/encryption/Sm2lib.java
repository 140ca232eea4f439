/*
 * Encrypts text with SM2 under a key pair fixed in constants and decrypts it back. Encryption
 * turns the text's UTF-8 bytes into hex ciphertext, and decryption turns that hex back into text.
 * Both directions share one curve domain built at class load, and each call gets its own engine.
 */
package com.zenranor.core.util.encryption;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM2 加解密 (curve sm2p256v1) under the project's key pair. Ciphertext is written as hex.
 */
public class Sm2lib {

    /**
     * 公钥，未压缩点
     */
    private static final String PUBLIC_KEY = "044853558c3be491b6d7b7fbdc0d935d7815a158baa035447ac279dfbcdd9b18d589eea5dee9a74e6b5f2bc7b2bfcdee6703dba8d4d35cc2c878545ea89f1238a8";

    /**
     * 私钥
     */
    private static final String PRIVATE_KEY = "a7cc11fdcf0d8dc8891707e02008939f19a9646ea62c05632023f9743812eb26";

    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");

    /**
     * Built once from the named curve's parameters and shared by both directions; it holds no
     * per-call state.
     */
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2_CURVE.getCurve(), SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());

    /**
     * 加密
     */
    public static String encode(String str) {
        // A new engine on every call, because init stores the key and the mode in it, so calls
        // never share engine state.
        SM2Engine engine = new SM2Engine();
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(Hex.decode(PUBLIC_KEY)), DOMAIN);
        // A fresh SecureRandom makes each ciphertext differ: encoding the same text twice gives
        // two different hex strings, and both decode back to it.
        engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        // A null str throws NullPointerException here, before any encryption.
        byte[] data = str.getBytes(StandardCharsets.UTF_8);
        try {
            return Hex.toHexString(engine.processBlock(data, 0, data.length));
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("SM2 加密失败", e);
        }
    }

    /**
     * 解密; a text that is no ciphertext under this key throws.
     */
    public static String decode(String hex) {
        // Built per call for the same reason as in encode; false selects decryption with the
        // private scalar parsed from hex.
        SM2Engine engine = new SM2Engine();
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(PRIVATE_KEY, 16), DOMAIN));
        // Text that is not hex fails here, before the engine runs.
        byte[] data = Hex.decode(hex);
        try {
            return new String(engine.processBlock(data, 0, data.length), StandardCharsets.UTF_8);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("SM2 解密失败", e);
        }
    }
}
