/*
 * Declares a factory contract over thirteen node and list types, from ElementList through DArray.
 * Each type gets exactly two methods: a find method that takes a name string, and a new method
 * that takes no arguments. Nothing in the contract fixes what find returns for a name it does not
 * know, so each implementation decides that.
 */
package talvator.OSPPRE;

public interface DocumentFactory {
    ElementList findElementList(String name);

    FragmentElement findFragmentElement(String name);

    ProcessingList findProcessingList(String name);

    ProcessingList newProcessingList();

    CommentElement newCommentElement();

    AttributeList newAttributeList();

    CdataElement newCdataElement();

    EntityElement findEntityElement(String name);

    AttributeList findAttributeList(String name);

    NotationElement newNotationElement();

    CommentElement findCommentElement(String name);

    RangeElement newRangeElement();

    TextElement newTextElement();

    EntityElement newEntityElement();

    DocTypeElement newDocTypeElement();

    NotationList newNotationList();

    DArray newDArray();

    TextElement findTextElement(String name);

    NotationElement findNotationElement(String name);

    CdataElement findCdataElement(String name);

    DArray findDArray(String name);

    NotationList findNotationList(String name);

    RangeElement findRangeElement(String name);

    FragmentElement newFragmentElement();

    DocTypeElement findDocTypeElement(String name);

    ElementList newElementList();
}
