/*
 * Turns input streams and strings into text, bytes or DOM Documents. All three XML parsers build
 * their factory through newDocumentBuilderFactory, which switches off external general entities,
 * external parameter entities and external DTD loading wherever the parser supports those
 * features. The parse methods and string readers print failures and return null or an empty
 * string, while readStreamToBytes alone lets its exception reach the caller.
 */
package com.obdera.app.packageinfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class IoUtils {

    /**
     * Standard SAX and Xerces feature names; each is set separately so an unsupported one does not
     * stop the rest from being applied.
     */
    private static final String[] EXTERNAL_ENTITY_FEATURES = {
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
    };

    /**
     * 创建不加载外部实体和外部DTD的解析器工厂
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        for (String feature : EXTERNAL_ENTITY_FEATURES) {
            try {
                dbf.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                // 当前解析器不支持该特性
            }
        }
        return dbf;
    }

    /**
     * 将字符串解析为xml
     */
    public static Document parseXml(String xmlData) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            // getBytes uses the platform default charset; a null xmlData throws a
            // NullPointerException, which none of these catches handle.
            doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xmlData.getBytes()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /*
     * Function: 将InputStream转换成String类型的
     */
    public static String readLinesToString(InputStream in) {
        String buffer = "";
        // The stream is read to its end but not closed here, so the caller keeps ownership of it.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(in));
        StringBuffer strbuffer = new StringBuffer();
        String line = null;
        try {
            // readLine strips line terminators and nothing is put back, so "a\nb" comes back as
            // "ab".
            while ((line = reader.readLine()) != null) {
                strbuffer.append(line);
            }
            buffer = strbuffer.toString();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError on a very large stream is caught too, leaving buffer as the
            // empty string.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    // 将输入流读取为字符串
    public static String readStreamToString(InputStream is) {
        String out = "";
        byte[] buf = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // All bytes are decoded at once with the platform default charset, so a multi-byte
            // character split across two 1024-byte reads stays whole; after an IOException the
            // partial data is dropped and "" returned.
            out = new String(bos.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * 从输入流中获取字节数组
     */
    public static byte[] readStreamToBytes(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        // Unlike the other readers this one closes the input stream itself at end of data; on a
        // read error the exception escapes and the stream stays open.
        baos.close();
        is.close();
        return baos.toByteArray();
    }

    /**
     * Same result as parseXml, including null on any parse or configuration error.
     */
    public static Document parseXmlFromString(String inputStr) {
        Document xmlDoc = null;
        DocumentBuilderFactory dbf = newDocumentBuilderFactory();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            xmlDoc = db.parse(new ByteArrayInputStream(inputStr.getBytes()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xmlDoc;

    }

    public static Document parseXmlStream(InputStream instream) {

        Document doc = null;
        try {
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            // Any exception, including IllegalArgumentException for a null stream, is printed and
            // yields null; instream is left open.
            doc = dbf.newDocumentBuilder().parse(instream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doc;

    }

}
