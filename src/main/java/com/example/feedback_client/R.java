package com.example.feedback_client;

public final class R {

    public static final class anim {
        private anim() {
        }
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }

        public static final int colorOptionC = 2131099810;
        public static final int textActive = 2131099808;
        public static final int textInactive = 2131099809;
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bubbleSelected = 2131231063;
        public static final int bubbleUnselected = 2131231064;
        public static final int buttonDisabled = 2131231057;
        public static final int buttonEnabled = 2131231054;
        public static final int drawableOptionA = 2131231053;
        public static final int drawableOptionD = 2131231060;
    }

    public static final class id {
        private id() {
        }

        public static final int bubbleContainer = 2131362267;
        public static final int contentText = 2131363145;
        public static final int idOptionA = 2131361860;
        public static final int idOptionB = 2131362258;
        public static final int idOptionC = 2131362259;
        public static final int idOptionD = 2131362260;
        public static final int idOptionE = 2131362261;
        public static final int idOptionF = 2131362263;
        public static final int idOptionG = 2131362264;
        public static final int idOptionH = 2131362265;
        public static final int idOptionI = 2131362266;
        public static final int idOptionK = 2131362268;
        public static final int idOptionL = 2131362269;
        public static final int idOptionM = 2131362270;
        public static final int idOptionN = 2131362271;
        public static final int idOptionO = 2131362272;
        public static final int timeText = 2131363146;
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        private layout() {
        }

        public static final int itemLayoutLeft = 2131558562;
        public static final int itemLayoutRight = 2131558563;
        public static final int layoutOptionA = 2131558560;
        public static final int layoutOptionB = 2131558561;
    }

    public static final class menu {
        private menu() {
        }

        public static final int feedbackMenu = 2131623938;
    }

    public static final class string {
        private string() {
        }

        public static final int feedbackSentToast = 2131886483;
        public static final int hintText = 2131886473;
        public static final int sendSuccessToast = 2131886476;
        public static final int stringOptionB = 2131886475;
        public static final int stringOptionD = 2131886477;
        public static final int stringOptionE = 2131886479;
        public static final int stringOptionF = 2131886480;
        public static final int stringOptionG = 2131886481;
        public static final int stringOptionI = 2131886484;
        public static final int stringOptionJ = 2131886485;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] attrSet01 = {2130968643, 2130968650, 2130968651, 2130968786, 2130968787, 2130968788,
                2130968789, 2130968790, 2130968791, 2130968818, 2130968833, 2130968834, 2130968857, 2130968942,
                2130968948, 2130968955, 2130968956, 2130968959, 2130968975, 2130968991, 2130969144, 2130969186,
                2130969217, 2130969227, 2130969228, 2130969358, 2130969361, 2130969453, 2130969463};
        public static final int[] attrSet02 = {16842931};
        public static final int[] attrSet03 = {16843071};
        public static final int[] attrSet04 = {};
        public static final int[] attrSet05 = {2130968643, 2130968650, 2130968752, 2130968942, 2130969361, 2130969463};
        public static final int[] attrSet06 = {2130968881, 2130968978};
        public static final int[] attrSet07 = {16842994, 2130968695, 2130968696, 2130969118, 2130969119, 2130969182,
                2130969314, 2130969316};
        public static final int[] attrSet08 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] attrSet09 = {16842960, 16843161};
        public static final int[] attrSet10 = {16843161, 16843849, 16843850, 16843851};
        public static final int[] attrSet11 = {16843033, 2130969329, 2130969450, 2130969451};
        public static final int[] attrSet12 = {16843074, 2130969447, 2130969448, 2130969449};
        public static final int[] attrSet13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] attrSet14 = {16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641,
                2130968842, 2130968843, 2130968844, 2130968845, 2130968847, 2130968848, 2130968849, 2130968850,
                2130968921, 2130968926, 2130968934, 2130969032, 2130969111, 2130969411, 2130969439};
        public static final int[] attrSet15 = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579,
                2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587,
                2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596,
                2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
                2130968605, 2130968606, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968635,
                2130968673, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968697, 2130968698,
                2130968712, 2130968720, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763,
                2130968765, 2130968771, 2130968772, 2130968777, 2130968799, 2130968828, 2130968830, 2130968831,
                2130968835, 2130968837, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968955,
                2130968972, 2130969114, 2130969115, 2130969116, 2130969117, 2130969120, 2130969121, 2130969122,
                2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969205, 2130969206,
                2130969207, 2130969216, 2130969218, 2130969231, 2130969233, 2130969234, 2130969235, 2130969286,
                2130969287, 2130969288, 2130969289, 2130969325, 2130969327, 2130969374, 2130969422, 2130969423,
                2130969424, 2130969425, 2130969427, 2130969428, 2130969429, 2130969430, 2130969434, 2130969436,
                2130969465, 2130969466, 2130969467, 2130969468, 2130969485, 2130969491, 2130969492, 2130969493,
                2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500};
        public static final int[] attrSet16 = {2130968618};
        public static final int[] attrSet17 = {16843173, 16843551, 2130968619};
        public static final int[] attrSet18 = {16843015, 2130968693, 2130968699, 2130968700};
        public static final int[] attrSet19 = {2130969009, 2130969350};
        public static final int[] attrSet20 = {16842931, 2130969037, 2130969038, 2130969040, 2130969084, 2130969095,
                2130969096};
        public static final int[] attrSet21 = {2130968630, 2130968631, 2130968656, 2130968757, 2130968846, 2130968938,
                2130969324, 2130969443};
        public static final int[] attrSet22 = {2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932};
        public static final int[] attrSet23 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968925, 2130968933,
                2130968934, 2130968935, 2130969476};
        public static final int[] attrSet24 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrSet25 = {16843173, 16844052};
        public static final int[] attrSet26 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968834, 2130968836,
                2130969172, 2130969311};
        public static final int[] attrSet27 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] attrSet28 = {16843436, 16843437};
        public static final int[] attrSet29 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] attrSet30 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
                16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609,
                2130968621, 2130968785, 2130968968, 2130968969, 2130969197, 2130969310, 2130969469};
        public static final int[] attrSet31 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
                2130969222, 2130969356};
        public static final int[] attrSet32 = {16843126, 16843465, 2130969198};
        public static final int[] attrSet33 = {2130969344};
        public static final int[] attrSet34 = {2130969200, 2130969203};
        public static final int[] attrSet35 = {16842970, 16843039, 16843296, 16843364, 2130968745, 2130968779,
                2130968824, 2130968939, 2130968971, 2130969033, 2130969229, 2130969230, 2130969284, 2130969285,
                2130969357, 2130969363, 2130969486};
        public static final int[] attrSet36 = {16842930, 16843126, 16843131, 16843362, 2130969217};
        public static final int[] attrSet37 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] attrSet38 = {16843161};
        public static final int[] attrSet39 = {16843044, 16843045, 16843074, 2130969313, 2130969328, 2130969372,
                2130969373, 2130969375, 2130969444, 2130969445, 2130969446, 2130969473, 2130969474, 2130969475};
        public static final int[] attrSet40 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
                16843106, 16843107, 16843108, 16843692, 16844165, 2130968926, 2130968934, 2130969411, 2130969439};
        public static final int[] attrSet41 = {16842927, 16843072, 2130968694, 2130968753, 2130968754, 2130968786,
                2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130969144, 2130969145, 2130969165,
                2130969173, 2130969184, 2130969185, 2130969217, 2130969358, 2130969359, 2130969360, 2130969453,
                2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462};
        public static final int[] attrSet42 = {16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967,
                16842968, 16842969, 16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432,
                16843433, 16843434, 16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883,
                16843884, 2130969201, 2130969202, 2130969442};
        public static final int[] attrSet43 = {16842964, 2130968652, 2130968653};
        public static final int[] attrSet44 = {16842960, 16842994, 16842995};
    }

    public static final class style {
        private style() {
        }

        public static final int feedbackTheme = 2131952072;
    }
}
