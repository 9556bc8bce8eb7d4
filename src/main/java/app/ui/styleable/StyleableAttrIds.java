/*
 * Holds thirty-seven constant int arrays. Each is assigned exactly once when the class is first
 * initialized, by two static blocks that run in source order: the first sets attrIdSetA to
 * attrIdSetO, and the second sets attrIdSetP to attrIdSetUpperK. The class is abstract and has
 * only static members, so the arrays are read directly from its fields. Every array lists its
 * values in strictly ascending order with no repeats. In each array, any eight-digit values come
 * before the ten-digit ones. Several values recur across arrays, but each array is a separate
 * object, so changing one leaves the others unchanged.
 */
package app.ui.styleable;

public abstract class StyleableAttrIds {
    public static final int[] attrIdSetA;
    public static final int[] attrIdSetB;
    public static final int[] attrIdSetC;
    public static final int[] attrIdSetD;
    public static final int[] attrIdSetE;
    public static final int[] attrIdSetF;
    public static final int[] attrIdSetG;
    public static final int[] attrIdSetH;
    public static final int[] attrIdSetI;
    public static final int[] attrIdSetJ;
    public static final int[] attrIdSetK;
    public static final int[] attrIdSetL;
    public static final int[] attrIdSetM;
    public static final int[] attrIdSetN;
    public static final int[] attrIdSetO;
    public static final int[] attrIdSetP;
    public static final int[] attrIdSetQ;
    public static final int[] attrIdSetR;
    public static final int[] attrIdSetS;
    public static final int[] attrIdSetT;
    public static final int[] attrIdSetU;
    public static final int[] attrIdSetV;
    public static final int[] attrIdSetW;
    public static final int[] attrIdSetX;
    public static final int[] attrIdSetY;
    public static final int[] attrIdSetZ;
    public static final int[] attrIdSetUpperA;
    public static final int[] attrIdSetUpperB;
    public static final int[] attrIdSetUpperC;
    public static final int[] attrIdSetUpperD;
    public static final int[] attrIdSetUpperE;
    public static final int[] attrIdSetUpperF;
    public static final int[] attrIdSetUpperG;
    public static final int[] attrIdSetUpperH;
    public static final int[] attrIdSetUpperI;
    public static final int[] attrIdSetUpperJ;
    public static final int[] attrIdSetUpperK;

    static {
        // Each final field must be assigned exactly once across the two static blocks, or the
        // class does not compile. Moving an assignment from one block to the other only changes
        // when it runs during initialization. attrIdSetA holds twenty-seven values, all ten digits
        // long.
        attrIdSetA = new int[]{2130903105, 2130903117, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131,
                2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141,
                2130903142, 2130903143, 2130903601, 2130903602, 2130903671, 2130903828, 2130903832, 2130903910, 2130903912,
                2130904296, 2130904297};
        // The first value, 16843072, also appears in attrIdSetD. The last two are the pair
        // 2130904015, 2130904023, which recurs in many arrays and makes up the whole of
        // attrIdSetV.
        attrIdSetB = new int[]{16843072, 2130903350, 2130903638, 2130904015, 2130904023};
        attrIdSetC = new int[]{16843039, 16843040, 16843840, 2130903125, 2130903150, 2130903151, 2130903152,
                2130903153, 2130903154, 2130903156, 2130903157, 2130903158, 2130903159, 2130903578, 2130903775, 2130903776,
                2130903777, 2130903923, 2130903925, 2130903926, 2130903930, 2130904015, 2130904023, 2130904027};
        attrIdSetD = new int[]{16843071, 16843072, 2130903199, 2130903200, 2130903201, 2130903203, 2130903204,
                2130903205, 2130903366, 2130903367, 2130903369, 2130903370, 2130903372};
        attrIdSetE = new int[]{2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213,
                2130903214, 2130903215, 2130903216, 2130903217};
        // Forty-two values, the most in this block: seven eight-digit values followed by ten-digit
        // ones.
        attrIdSetF = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903226,
                2130903227, 2130903231, 2130903232, 2130903235, 2130903236, 2130903237, 2130903239, 2130903240, 2130903241,
                2130903242, 2130903243, 2130903244, 2130903245, 2130903250, 2130903251, 2130903252, 2130903254, 2130903269,
                2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903478, 2130903591, 2130903605,
                2130903609, 2130903993, 2130904015, 2130904023, 2130904033, 2130904189, 2130904204};
        attrIdSetG = new int[]{2130903265, 2130903268};
        attrIdSetH = new int[]{2130903266, 2130903806, 2130904013};
        // Starts with the single value that attrIdSetK holds, 2130903148.
        attrIdSetI = new int[]{2130903148, 2130903149};
        attrIdSetJ = new int[]{16842766, 2130903125, 2130903126, 2130903163, 2130903462, 2130903478, 2130903517,
                2130903518, 2130903591, 2130903603, 2130903830, 2130903966, 2130903993, 2130904015, 2130904023, 2130904033,
                2130904292};
        attrIdSetK = new int[]{2130903148};
        attrIdSetL = new int[]{16843017, 16843264, 2130903575};
        attrIdSetM = new int[]{2130903118, 2130903119, 2130903120, 2130903121, 2130903125};
        // Two eight-digit values followed by five ten-digit ones, the last four of which are
        // consecutive.
        attrIdSetN = new int[]{16843296, 16843916, 2130903454, 2130904040, 2130904041, 2130904042, 2130904043};
        attrIdSetO = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903125, 2130903126,
                2130903383, 2130903462, 2130903604, 2130903606, 2130903607, 2130903608, 2130903610, 2130903611, 2130903993,
                2130904015, 2130904023, 2130904089, 2130904090, 2130904253};
    }

    static {
        // Runs after the first block, so every field that block sets is already assigned here; no
        // assignment in either block reads another field.
        attrIdSetP = new int[]{16842766, 2130903224, 2130904012, 2130904046};
        attrIdSetQ = new int[]{16843277, 2130903125, 2130903412, 2130903413, 2130903414, 2130903415, 2130903908,
                2130903977, 2130904322, 2130904323, 2130904324};
        attrIdSetR = new int[]{16843191, 16843192, 16843193, 16843194, 2130903636, 2130903648, 2130903649,
                2130903656, 2130903657, 2130903662};
        attrIdSetS = new int[]{16843237, 2130903202, 2130903226, 2130903228, 2130903229, 2130903230, 2130903231,
                2130903993, 2130904015, 2130904023, 2130904080, 2130904089, 2130904090};
        attrIdSetT = new int[]{16843015, 2130903188, 2130903190, 2130903192, 2130903193, 2130903197, 2130903218,
                2130903233, 2130903480, 2130903487, 2130904294};
        // Both of its values also appear in attrIdSetT, and its last value is the only one in
        // attrIdSetUpperG.
        attrIdSetU = new int[]{2130903197, 2130904294};
        // This exact pair also appears, in this order, at some point in attrIdSetB, C, F, J, O, S,
        // UpperE, UpperF and UpperJ.
        attrIdSetV = new int[]{2130904015, 2130904023};
        // attrIdSetW and attrIdSetX share their last two values, 16844159 and 2130903752, and
        // differ only in their first value.
        attrIdSetW = new int[]{16843958, 16844159, 2130903752};
        attrIdSetX = new int[]{16842804, 16844159, 2130903752};
        attrIdSetY = new int[]{2130903771, 2130903773, 2130903902, 2130904098, 2130904239};
        attrIdSetZ = new int[]{16843093, 16843097, 16843173, 2130903774, 2130904015};
        attrIdSetUpperA = new int[]{2130903079, 2130903125, 2130903462, 2130903634, 2130903635, 2130903640, 2130903641,
                2130903645, 2130903646, 2130903647, 2130903659, 2130903660, 2130903661, 2130903662, 2130903670, 2130903836};
        attrIdSetUpperB = new int[]{2130903806};
        attrIdSetUpperC = new int[]{2130903155};
        attrIdSetUpperD = new int[]{2130903378, 2130903379, 2130903380, 2130903381, 2130903382, 2130903384, 2130903385,
                2130903386, 2130903387, 2130903388};
        // The first five values are the same as the first five values of attrIdSetC.
        attrIdSetUpperE = new int[]{16843039, 16843040, 16843840, 2130903125, 2130903150, 2130903377, 2130904015,
                2130904023};
        attrIdSetUpperF = new int[]{16843039, 2130903077, 2130903097, 2130903122, 2130903125, 2130903126, 2130903462,
                2130903826, 2130904015, 2130904023};
        attrIdSetUpperG = new int[]{2130904294};
        attrIdSetUpperH = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130903562, 2130903571, 2130904144, 2130904199};
        attrIdSetUpperI = new int[]{2130904194};
        // The longest array, with seventy-four values: seven eight-digit values followed by runs
        // of consecutive ten-digit ones, ending with 2130904102 to 2130904104.
        attrIdSetUpperJ = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903171,
                2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180,
                2130903181, 2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903397, 2130903398,
                2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903481,
                2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903488, 2130903489, 2130903493, 2130903586,
                2130903587, 2130903588, 2130903589, 2130903595, 2130903596, 2130903597, 2130903598, 2130903934, 2130903935,
                2130903936, 2130903937, 2130903938, 2130903948, 2130903949, 2130903950, 2130903962, 2130903963, 2130903964,
                2130904015, 2130904023, 2130904070, 2130904071, 2130904072, 2130904073, 2130904074, 2130904075, 2130904076,
                2130904102, 2130904103, 2130904104};
        // The first value, 16842804, is also the first value of attrIdSetF and attrIdSetX.
        attrIdSetUpperK = new int[]{16842804, 2130903476, 2130903477};
    }
}
