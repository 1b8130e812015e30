package com.hc.core.utils;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JaxbUtils {

	/**
	 * The object, of a JAXB root element class, as an XML string.
	 */
	public static String marshall(Object object) throws JAXBException {
		StringWriter writer = new StringWriter();
		JAXBContext.newInstance(object.getClass()).createMarshaller().marshal(object, writer);
		return writer.toString();
	}
}
