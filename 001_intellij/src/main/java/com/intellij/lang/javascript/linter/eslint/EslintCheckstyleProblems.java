package com.intellij.lang.javascript.linter.eslint;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ComparatorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class EslintCheckstyleProblems {

  private static final Logger LOG = Logger.getInstance(EslintCheckstyleProblems.class);

  public static final String CANNOT_PARSE_ESLINT_XML_OUTPUT = "Cannot parse ESLint XML output: ";

  @Nullable private final String myFailMessage;
  @NotNull private final List<JSLinterError> myErrors;

  public EslintCheckstyleProblems(@Nullable String failMessage, @NotNull final List<JSLinterError> errors) {
    // A failure must carry no errors, while a null message with an empty list is a valid success
    // that reports no problems.
    if (failMessage != null && !errors.isEmpty()) {
      throw new AssertionError("both failMessage and errors are non-empty");
    }
    myFailMessage = failMessage;
    myErrors = errors;
  }

  @Nullable
  public String getFailMessage() {
    return myFailMessage;
  }

  @NotNull
  public List<JSLinterError> getErrors() {
    return myErrors;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EslintCheckstyleProblems that = (EslintCheckstyleProblems)o;

    // Equality and hashing cover both fields, so two results compare by content.
    if (!ComparatorUtil.equalsNullable(myFailMessage, that.myFailMessage)) return false;
    if (!myErrors.equals(that.myErrors)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myFailMessage != null ? myFailMessage.hashCode() : 0;
    result = 31 * result + myErrors.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "{" +
           "failMessage='" + myFailMessage + '\'' +
           ", errors=" + myErrors +
           '}';
  }

  /**
   * @param xml valid string in ESLint custom xml output format. Xml may have some other chars before &lt;?xml ...&gt; start element, they are truncated
   */
  @NotNull
  public static EslintCheckstyleProblems parse(@NotNull final String xml, boolean oneBasedColumn) {
    // Null means neither marker was found; the whole raw output then becomes the failure message,
    // with no prefix.
    final String extracted = extractXml(xml);

    if (extracted == null) {
      return fail(xml);
    }

    final SAXParserFactory spf = SAXParserFactory.newInstance();
    // Namespaces, validation and XInclude are off, and the handler matches plain qualified names
    // only.
    spf.setNamespaceAware(false);
    spf.setValidating(false);
    spf.setXIncludeAware(false);
    final SAXParser saxParser;
    try {
      saxParser = spf.newSAXParser();
    }
    catch (Exception e) {
      LOG.warn("Cannot create SAX parser", e);
      return fail("Cannot create SAX parser: " + e.getMessage());
    }
    try {
      XMLReader xmlReader = saxParser.getXMLReader();
      // never resolve external entities or DTDs
      xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      EslintContentHandler handler = new EslintContentHandler(oneBasedColumn);
      xmlReader.setContentHandler(handler);
      xmlReader.parse(new InputSource(new StringReader(extracted)));
      // Reached only when parsing finished, so the handler's list holds every accepted error
      // element.
      return new EslintCheckstyleProblems(null, handler.myErrors);
    }
    catch (SAXException e) {
      // A malformed number inside the handler also lands here, wrapped as a SAXException; the
      // failure message embeds the full raw output rather than the exception text.
      LOG.warn(CANNOT_PARSE_ESLINT_XML_OUTPUT + xml, e);
      return fail(CANNOT_PARSE_ESLINT_XML_OUTPUT + xml);
    }
    catch (IOException e) {
      LOG.warn(CANNOT_PARSE_ESLINT_XML_OUTPUT + xml, e);
      return fail(CANNOT_PARSE_ESLINT_XML_OUTPUT + e.getMessage());
    }
  }

  @Nullable
  private static String extractXml(@NotNull final String output) {
    int startInd = output.indexOf("<?xml ");

    if (startInd == -1) {
      // output without an xml declaration
      startInd = output.indexOf("<checkstyle");
    }

    if (startInd == -1) return null;

    return output.substring(startInd);
  }

  private static EslintCheckstyleProblems fail(@NotNull final String failMessage) {
    return new EslintCheckstyleProblems(failMessage, Collections.emptyList());
  }

  /**
   * Only elements named error are handled, so file and other elements are ignored and errors from
   * several files end up in one flat list.
   */
  private static class EslintContentHandler extends DefaultHandler {

    private static final String UNDEFINED = "undefined";
    private final List<JSLinterError> myErrors = ContainerUtil.newArrayList();
    private final boolean myOneBasedColumn;

    public EslintContentHandler(boolean oneBasedColumn) {
      myOneBasedColumn = oneBasedColumn;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      if ("error".equals(qName)) {
        try {
          final String lineStr = attributes.getValue("line");
          final String columnStr = attributes.getValue("column");
          final String severityStr = attributes.getValue("severity");
          final String message = attributes.getValue("message");

          // An "error" element with a missing, "undefined" or "0" line (ESLint 7 and later mark an
          // ignored file so) is skipped. It is logged unless its message starts with "File ignored".
          if (!StringUtil.isEmpty(lineStr) && !UNDEFINED.equals(lineStr) && !"0".equals(lineStr)) {
            // The line is kept as reported; unlike the column, it is never shifted.
            final int line = Integer.parseInt(lineStr);
            int column;

            // A missing or "undefined" column becomes 0 whatever the column base is.
            if (!StringUtil.isEmpty(columnStr) && !UNDEFINED.equals(columnStr)) {
              // With oneBasedColumn false a reported column 4 becomes 5, and with true it stays 4.
              int c = Integer.parseInt(columnStr);
              column = myOneBasedColumn ? c : c + 1;// zero-based columns are shifted to one-based
            }
            else {
              column = 0;
            }

            HighlightSeverity severity = null;

            // Only "warning" sets a severity; "error" and any other or missing value leave it
            // null.
            if ("error".equals(severityStr)) {
              severity = null;
            }
            else if ("warning".equals(severityStr)) {
              severity = HighlightSeverity.WARNING;
            }

            myErrors.add(new JSLinterError(line, column, message, null, severity));
          }
          else if (!message.startsWith("File ignored")) {
            LOG.warn("Unexpected ESLint error: {line:" + lineStr + ", column: " + columnStr + ", severity: " + severityStr + ", message: " + message + "}");
          }
        }
        catch (NumberFormatException e) {
          // Rethrowing aborts the whole parse, so one bad number discards every error collected so
          // far and parse returns a failure instead.
          throw new SAXException(e);
        }
      }
    }
  }
}
