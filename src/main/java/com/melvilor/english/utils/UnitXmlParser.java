package com.melvilor.english.utils;

import android.text.TextUtils;

import com.melvilor.english.function.entity.CourseDetailInfoEntity;
import com.melvilor.english.function.entity.UnitContentsEntity;
import com.melvilor.english.function.entity.UnitPhrasesEntity;
import com.melvilor.english.function.entity.UnitWordEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Each method parses the whole stream into a DOM before collecting anything, and its finally block
 * always closes the stream. A parser or I/O error returns an empty list.
 */
public class UnitXmlParser {

    /**
     * Collects word items from every unit in document order, reading only the first words element
     * of each unit.
     */
    public static List<UnitWordEntity> parseUnitWords(InputStream in) {
        List<UnitWordEntity> list = new ArrayList<>();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder;

        try {
            dombuilder = factory.newDocumentBuilder();
            Document doc = dombuilder.parse(in);
            Element root = doc.getDocumentElement();

            NodeList units = root.getElementsByTagName("unit");

            if (units != null) {
                for (int i = 0; i < units.getLength(); i++) {
                    Element unitEle = (Element) units.item(i);

                    // getElementsByTagName matches descendants at any depth, not just direct
                    // children.
                    NodeList words = unitEle.getElementsByTagName("words");
                    Element wordsEleAll = (Element) words.item(0);

                    if (wordsEleAll != null) {
                        NodeList wordsList = wordsEleAll.getElementsByTagName("item");

                        for (int j = 0; j < wordsList.getLength(); j++) {
                            Element wordsEle = (Element) wordsList.item(j);
                            UnitWordEntity entity = new UnitWordEntity(
                                    wordsEle.getAttribute("Y") != null ? wordsEle.getAttribute("Y") : "",
                                    wordsEle.getAttribute("W") != null ? wordsEle.getAttribute("W") : "",
                                    wordsEle.getAttribute("P") != null ? wordsEle.getAttribute("P") : "",
                                    wordsEle.getAttribute("test") != null ? wordsEle.getAttribute("test") : "",
                                    wordsEle.getAttribute("page") != null ? wordsEle.getAttribute("page") : "",
                                    wordsEle.getAttribute("btnid") != null ? wordsEle.getAttribute("btnid") : "",
                                    wordsEle.getAttribute("B") != null ? wordsEle.getAttribute("B") : ""
                            );
                            list.add(entity);
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Returns the phrases of the first unit whose unit attribute equals the given value. unit must
     * not be null. When no unit matches, the list is empty.
     */
    public static List<UnitPhrasesEntity> parseUnitPhrases(InputStream in, String unit) {
        List<UnitPhrasesEntity> list = new ArrayList<>();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder;

        try {
            dombuilder = factory.newDocumentBuilder();
            Document doc = dombuilder.parse(in);
            Element root = doc.getDocumentElement();

            NodeList units = root.getElementsByTagName("unit");

            if (units != null) {
                for (int i = 0; i < units.getLength(); i++) {
                    Element unitEle = (Element) units.item(i);

                    if (unit.equals(unitEle.getAttribute("unit"))) {
                        NodeList phrases = unitEle.getElementsByTagName("phrases");
                        Element phrasesEleAll = (Element) phrases.item(0);

                        if (phrasesEleAll != null) {
                            NodeList phrasesList = phrasesEleAll.getElementsByTagName("item");

                            for (int j = 0; j < phrasesList.getLength(); j++) {
                                Element phrasesEle = (Element) phrasesList.item(j);
                                UnitPhrasesEntity entity = new UnitPhrasesEntity(
                                        phrasesEle.getAttribute("Y"),
                                        phrasesEle.getAttribute("W"),
                                        phrasesEle.getAttribute("test"),
                                        phrasesEle.getAttribute("page"),
                                        phrasesEle.getAttribute("btnid"),
                                        phrasesEle.getAttribute("B")
                                );
                                list.add(entity);
                            }
                        }
                        // Stops at the first matching unit. Later units with the same value are
                        // ignored, even when the match had no phrases element.
                        break;
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Same matching as parseUnitPhrases, but collects word items. unit must not be null.
     */
    public static List<UnitWordEntity> parseUnitWordsByUnit(InputStream in, String unit) {
        List<UnitWordEntity> list = new ArrayList<>();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder;

        try {
            dombuilder = factory.newDocumentBuilder();
            Document doc = dombuilder.parse(in);
            Element root = doc.getDocumentElement();

            NodeList units = root.getElementsByTagName("unit");

            if (units != null) {
                for (int i = 0; i < units.getLength(); i++) {
                    Element unitEle = (Element) units.item(i);

                    if (unit.equals(unitEle.getAttribute("unit"))) {
                        NodeList words = unitEle.getElementsByTagName("words");
                        Element wordsEleAll = (Element) words.item(0);

                        if (wordsEleAll != null) {
                            NodeList wordsList = wordsEleAll.getElementsByTagName("item");

                            for (int j = 0; j < wordsList.getLength(); j++) {
                                Element wordsEle = (Element) wordsList.item(j);
                                // Absent attributes come back from getAttribute as "", not null.
                                UnitWordEntity entity = new UnitWordEntity(
                                        wordsEle.getAttribute("Y"),
                                        wordsEle.getAttribute("W"),
                                        wordsEle.getAttribute("P"),
                                        wordsEle.getAttribute("test"),
                                        wordsEle.getAttribute("page"),
                                        wordsEle.getAttribute("btnid"),
                                        wordsEle.getAttribute("B")
                                );
                                list.add(entity);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }


    /**
     * Collects items for every page element whose page attribute equals the given value. Unlike
     * the unit lookups there is no break, so repeated pages all contribute in document order.
     */
    public static List<CourseDetailInfoEntity> parseCourseDetails(InputStream in, String page) {
        List<CourseDetailInfoEntity> resultList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder;

        try {
            dombuilder = factory.newDocumentBuilder();
            Document doc = dombuilder.parse(in);
            Element root = doc.getDocumentElement();

            NodeList pages = root.getElementsByTagName("page");
            for (int i = 0; i < pages.getLength(); ++i) {
                Element pageEle = (Element) pages.item(i);
                String pageValue = pageEle.getAttribute("page");
                // page must not be null.
                if (page.equals(pageValue)) {
                    NodeList items = pageEle.getElementsByTagName("item");
                    for (int j = 0; j < items.getLength(); ++j) {
                        Element itemEle = (Element) items.item(j);
                        String btnId = itemEle.getAttribute("btnid");
                        String height = itemEle.getAttribute("height");
                        String tran = itemEle.getAttribute("tran");
                        String width = itemEle.getAttribute("width");
                        String x = itemEle.getAttribute("x");
                        String y = itemEle.getAttribute("y");
                        // pageValue and the four sizes must be numeric text. A missing or
                        // malformed value throws NumberFormatException, which is not caught here,
                        // though the finally block still closes the stream. The constructor takes
                        // height, width, x, y in that order.
                        resultList.add(new CourseDetailInfoEntity(Integer.parseInt(pageValue), btnId,
                                Float.parseFloat(height), Float.parseFloat(width), Float.parseFloat(x), Float.parseFloat(y), tran));
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resultList;
    }

    /**
     * Builds the contents list from unit elements whose title starts with "Unit" (case-sensitive).
     * Other elements, including untitled ones, are skipped.
     */
    public static List<UnitContentsEntity> parseUnitContents(InputStream in) {
        List<UnitContentsEntity> resultList = new ArrayList<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder;

        try {
            dombuilder = factory.newDocumentBuilder();
            Document doc = dombuilder.parse(in);
            Element root = doc.getDocumentElement();

            NodeList unitNodes = root.getElementsByTagName("unit");
            int unit = 0;
            for (int i = 0; i < unitNodes.getLength(); i++) {
                Element unitEle = (Element) unitNodes.item(i);
                String page = unitEle.getAttribute("page");
                String title = unitEle.getAttribute("title");
                if (!TextUtils.isEmpty(title) && title.startsWith("Unit")) {
                    // Numbers run 1, 2, 3 among the kept entries in document order, so skipped
                    // elements leave no gaps. For example, titles "Intro", "Unit 1", "Unit 2" give
                    // 1 and 2. A non-integer page throws NumberFormatException out of the method.
                    resultList.add(new UnitContentsEntity(++unit, title, Integer.parseInt(page)));
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return resultList;
    }
}
