/*
 * Parses a VAST XML string with the platform DOM parser and fills the VAST model by reflection.
 * bind walks the non-static, non-final fields of a type and fills each from an attribute, the
 * element's own text or its matching child elements. read returns a child's text for String fields
 * and recurses into bind for nested model types. A root other than VAST, malformed XML or any
 * binding failure gives null instead of an exception.
 */
package com.we.modoo.parser;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.we.modoo.serialization.SerializedName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a VAST document into the VAST model. A model field takes the child elements named as the field
 * (its {@link SerializedName}, else the field's own name): a list takes all of them, a String an element's
 * text; a name "@x" takes the attribute x, and the field {@code value} the element's own text.
 */
public class VastParser {
    private static final String TAG = "VastParser";

    @Nullable
    public static VAST parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // External entities resolve to an empty stream, so a DOCTYPE that points at an outside
            // file or URL is not fetched.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
            // Only a root element named exactly VAST is bound; any other well-formed XML gives
            // null.
            return "VAST".equals(root.getTagName()) ? bind(root, VAST.class) : null;
        } catch (Exception e) {
            LogUtil.d(TAG, "not a VAST document: " + e);
            return null;
        }
    }

    private static <T> T bind(Element element, Class<T> type) throws ReflectiveOperationException {
        // Each model type needs a no-argument constructor reachable from this class, or the whole
        // parse returns null.
        T object = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            // Static and final fields are skipped, so constants are not taken as element names and
            // final fields are never set.
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
                continue;
            }
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            String name = serializedName != null ? serializedName.value() : field.getName();
            Object value = null;
            if (name.startsWith("@")) {
                String attribute = name.substring(1);
                if (element.hasAttribute(attribute)) {
                    String text = element.getAttribute(attribute).trim();
                    // An int field gets the trimmed attribute parsed, so width=" 640 " gives 640;
                    // a non-number throws and makes the whole parse null. Every other field type
                    // gets the String.
                    value = field.getType() == int.class ? Integer.valueOf(text) : text;
                }
            } else if (name.equals("value")) {
                // getTextContent joins all text under the element, including text inside its
                // children, before trimming.
                value = element.getTextContent().trim();
            } else {
                List<Element> children = children(element, name);
                if (children.isEmpty()) {
                    // With no matching child the field keeps its default instead of being
                    // overwritten.
                    continue;
                }
                if (field.getType() == List.class) {
                    // List fields need a concrete element type such as List<Creative>; a raw List
                    // fails this cast and the parse returns null.
                    Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    List<Object> items = new ArrayList<>();
                    for (Element child : children) {
                        items.add(read(child, itemType));
                    }
                    value = items;
                } else {
                    // A single-valued field takes only the first matching child; any later ones
                    // are ignored.
                    value = read(children.get(0), field.getType());
                }
            }
            // A null value is never set, so fields with no matching data keep their defaults.
            if (value != null) {
                field.setAccessible(true);
                field.set(object, value);
            }
        }
        return object;
    }

    private static Object read(Element element, Class<?> type) throws ReflectiveOperationException {
        return type == String.class ? element.getTextContent().trim() : bind(element, type);
    }

    private static List<Element> children(Element element, String name) {
        List<Element> children = new ArrayList<>();
        // Only direct children are matched, by exact tag name; deeper elements of the same name
        // are left to the nested type's own bind.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(((Element) node).getTagName())) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
