/*
 * Recolours PNG images that are stored as sections of a packed resource, then turns them into
 * LCDUI images. Each render method opens a resource whose header lists section offsets. It fills a
 * key-to-replacement colour table from two of the int arrays, chosen by the variant, and reads
 * section 0 into a byte array. It then rewrites matching PLTE entries in place, recomputes that
 * chunk's CRC-32 and hands the bytes to ResourceUtil.createImage. The stream, offsets, read
 * position, colour table, grayscale flag and CRC table are shared instance fields, so each render
 * runs openResource, setGrayscale, addColorMapping, readSection, applyPalette, clearColorMapping
 * and release in that order, and one instance can only build one image at a time. Only palette
 * entries change; the compressed pixel data is copied through untouched.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Holds the output image slots, the colour sets used as mapping keys and replacements, and the
 * stream state for the resource that is currently open. Each renderImage method assigns exactly
 * one image field and leaves the others as they were.
 */
public class PngPaletteLoader
{
  /**
   * Assigned only by renderImageQ; null until that method has run.
   */
  public Image imageQ = null;
  /**
   * Assigned only by renderImageR.
   */
  public Image imageR = null;
  /**
   * Assigned only by renderImageS.
   */
  public Image imageS = null;
  /**
   * Assigned only by renderImageT.
   */
  public Image imageT = null;
  public Image imageU = null;
  /**
   * Assigned only by renderImageV.
   */
  public Image imageV = null;

  int[] palette01 = { 278715, 878847, 73105, 7125247 };
  int[] palette02 = { 14064640, 16765440, 10974722, 16776960 };
  int[] palette03 = { 354579, 1674754, 80143, 7721568 };
  int[] palette04 = { 10160222, 13438581, 5900832, 16601538 };
  int[] palette05 = { 359226, 1159293, 609830, 4512416 };
  int[] palette06 = { 1911351, 3163738, 791063, 6451843 };
  int[] palette07 = { 4853158, 6239212, 3608175, 9600508 };
  int[] palette08 = { 1648232, 3554727, 592445, 6000361 };
  /**
   * palette09 is the key list for renderImageQ, and palette10 to palette22 are its replacement
   * sets. Entries are paired by index, so a palette entry equal to palette09[i] becomes entry i of
   * the chosen set. A replacement set shorter than palette09 would throw
   * ArrayIndexOutOfBoundsException in the fill loop.
   */
  int[] palette09 = { 16777215, 12087040, 9460480, 15115278, 16367412, 6242561, 16633199, 7550212, 11097631, 9391121, 14060103, 16574147, 11233835, 7299157, 11511415, 16764299, 14012926, 13268773, 5390921, 2444093, 8867597, 16776114, 15898953, 6641493, 5721162, 10704149, 3701574, 3548207, 1256992, 10227728, 7509628, 4630122, 11053115, 2311466, 8565098, 16641937, 16106646, 4616531, 12036951 };
  int[] palette10 = { 16777215, 669576, 141423, 1263517, 3067607, 5707, 6398969, 7550212, 11097631, 9391121, 14060103, 10080511, 11233835, 5921389, 8684698, 16764299, 10922672, 13268773, 4210785, 2170704, 8867597, 15855085, 15898953, 6641493, 5721162, 10704149, 2770053, 2500143, 529210, 10227728, 13758459, 2906045, 7503183, 13517568, 3897522, 16574891, 16106646, 1047356, 6710937 };
  int[] palette11 = { 16777215, 84239, 13070, 615969, 1146153, 664850, 2987843, 7550212, 11097631, 9391121, 14060103, 7520131, 11233835, 5209678, 7650912, 16764299, 11394195, 13268773, 2839083, 2244904, 8867597, 14481613, 15898953, 6641493, 5721162, 10704149, 4681810, 2109992, 1389339, 10227728, 13421568, 7378556, 2244904, 9671475, 6457708, 16641937, 16106646, 4350774, 5666333 };
  int[] palette12 = { 16777215, 7411222, 5641762, 9708336, 12402528, 3416124, 13393280, 151758, 6242341, 9391121, 14060103, 14846894, 11233835, 7096428, 9728921, 16764299, 11770799, 7820870, 5386336, 4785940, 3413525, 16050669, 10648160, 6641493, 5721162, 10900757, 8656951, 3480110, 2820109, 10227728, 16763904, 9511355, 8140987, 3060993, 12793511, 15115490, 10722959, 3394560, 13204004 };
  int[] palette13 = { 16777215, 33860, 23337, 45433, 640139, 997912, 2808465, 7550212, 764978, 9391121, 14060103, 6812100, 11233835, 3110246, 6731942, 16764299, 9226940, 15702350, 2907731, 2245930, 10310167, 15398387, 16497018, 6641493, 5721162, 10704149, 4681810, 1784371, 1389339, 10227728, 16776203, 7378556, 9671475, 1983015, 6457708, 16641937, 16703651, 2386710, 8699514 };
  int[] palette14 = { 16777215, 3093656, 1974894, 4080831, 5857790, 922948, 8159994, 2427918, 6242341, 9391121, 14060103, 11117821, 11233835, 5921389, 8684698, 16764299, 10922672, 7820870, 4210785, 3222348, 3413525, 15855085, 10648160, 6641493, 5721162, 10704149, 5786990, 2500143, 2104893, 10227728, 16776960, 7104926, 7559272, 16757504, 8092320, 13023426, 10722959, 16766976, 9278860 };
  int[] palette15 = { 16777215, 1581149, 1185864, 1976434, 3554727, 591927, 5599198, 7550212, 12217394, 9391121, 14060103, 9544953, 11233835, 4868698, 7237249, 16764299, 9146260, 15702350, 3355472, 1972817, 10310167, 13420744, 16497018, 6641493, 5721162, 10704149, 4275323, 119077, 1249344, 10227728, 13421772, 9868447, 4735874, 15663104, 5920147, 12039382, 16703651, 16729605, 11039382 };
  int[] palette16 = { 16777215, 1713455, 1185823, 2637137, 4674915, 856083, 6122360, 8280878, 13796411, 9391121, 14060103, 9148579, 11233835, 6317161, 9146261, 16764299, 11120046, 16757836, 4870233, 2171169, 11564336, 15789807, 16767101, 6641493, 5721162, 10704149, 5131854, 2763822, 1250067, 10227728, 15330543, 8684676, 5723991, 11451066, 7171437, 14211288, 16777173, 13818079, 6061467 };
  int[] palette17 = { 16777215, 6357506, 3801600, 9110018, 14024707, 1966592, 16723778, 7550212, 12217394, 9391121, 14060103, 16467012, 11233835, 4868698, 7237249, 16764299, 9146260, 15702350, 3355472, 1976864, 10310167, 13420744, 16497018, 6641493, 5721162, 10704149, 3160877, 1908005, 1253399, 10227728, 2696485, 4279358, 4692847, 920074, 5398096, 10274749, 16703651, 1644052, 2828328 };
  int[] palette18 = { 16777215, 10880267, 7536640, 11665444, 13828909, 5308417, 15598643, 7550212, 11097631, 9391121, 14060103, 16648335, 11233835, 7299157, 7096428, 16764299, 11770799, 13268773, 5390921, 8327451, 8867597, 16050669, 15898953, 6641493, 5721162, 10704149, 11016229, 3548207, 5179917, 10227728, 14079702, 13379125, 16530574, 0, 15467366, 16701672, 16106646, 1966091, 12036951 };
  int[] palette19 = { 16777215, 1539907, 1138225, 2138454, 2472804, 738339, 2805872, 7550212, 11097631, 9391121, 14060103, 3335036, 11233835, 7299157, 11511415, 16764299, 14012814, 13268773, 5390921, 2444093, 8867597, 16776114, 15898953, 6641493, 5721162, 10704149, 3701574, 3548207, 1256992, 10227728, 12179160, 4630122, 11053115, 12322561, 8565098, 16641937, 16106646, 7799808, 12036951 };
  int[] palette20 = { 16777215, 9481, 5126, 800, 201867030, 0, 2979646, 7550212, 12217394, 9391121, 14060103, 5483880, 11233835, 4868698, 7237249, 16764299, 9146260, 15702350, 3355472, 2444093, 10310167, 13420744, 16497018, 6641493, 5721162, 10704149, 3701574, 1908005, 1256992, 10227728, 16777131, 4630122, 8034623, 14344759, 8565098, 10732636, 16703651, 16645978, 16249947 };
  int[] palette21 = { 16777215, 1065026, 665127, 1466467, 1801344, 265485, 1946038, 7550212, 11097631, 9391121, 14060103, 1300960, 11233835, 7299157, 11511415, 16764299, 14012814, 13268773, 5390921, 2444093, 8867597, 16776114, 15898953, 6641493, 5721162, 10704149, 3701574, 3548207, 1256992, 10227728, 15842157, 4630122, 11053115, 12026421, 8565098, 16641937, 16106646, 14262608, 15052381 };
  int[] palette22 = { 16777215, 14894357, 12859406, 14510896, 15824692, 10561026, 15895113, 7550212, 11097631, 9391121, 14060103, 16495764, 11233835, 7299157, 4736102, 16764299, 6643596, 13268773, 5390921, 15481617, 8867597, 8555208, 15898953, 6641493, 5721162, 10704149, 14503719, 3548207, 11809293, 10227728, 14540253, 16748106, 16620356, 3420744, 16483888, 12674667, 16106646, 4277870, 12036951 };
  /**
   * palette23 to palette36 serve renderImageR, where palette24 is the key list. Variant 0 maps
   * palette24 onto palette23, and variant 6 maps palette24 onto itself.
   */
  int[] palette23 = { 16777215, 15115278, 16367412, 16633199, 12087040, 9460480, 16574147, 5194550, 2168847, 7550212, 8867597, 11097631, 7509628, 6641493, 5721162, 2311466, 5390921, 3548207, 13268773, 4616531, 6242561, 7299157, 11511415, 14012814, 16776114, 15898953, 16106646 };
  int[] palette24 = { 16777215, 1263517, 3043031, 6398969, 669576, 141423, 10080511, 5787185, 1777686, 7550212, 8867597, 11097631, 13758459, 6641493, 5721162, 13517568, 4210785, 2500143, 13268773, 16743228, 5707, 5921389, 8684698, 10922672, 15855085, 15898953, 16106646 };
  int[] palette25 = { 16777215, 615969, 1146153, 2987843, 84239, 13070, 7520131, 5787185, 1777686, 7550212, 8867597, 11097631, 13421568, 6641493, 5721162, 2244904, 2839083, 2109992, 13268773, 4350774, 664850, 5209678, 7650912, 11394195, 14481613, 15898953, 16106646 };
  int[] palette26 = { 16777215, 9708336, 12402528, 13393280, 7411222, 5641762, 14846894, 5000007, 2039325, 2427918, 3413525, 6242341, 16763904, 6641493, 5721162, 3060993, 5386336, 3480110, 7820870, 3394560, 3416124, 7096428, 9728921, 11770799, 16050669, 10648160, 10722959 };
  int[] palette27 = { 16777215, 45433, 640139, 2808465, 33860, 23337, 6812100, 5787185, 1777686, 7550212, 10310167, 12217394, 16776203, 6641493, 5721162, 1983015, 2907731, 1784371, 15702350, 2386715, 997912, 3110246, 6731942, 9226940, 15398387, 16497018, 16703651 };
  int[] palette28 = { 16777215, 4080831, 5857790, 8159994, 3093656, 1974894, 11117821, 5787185, 1777686, 2427918, 3413525, 6242341, 16776960, 6641493, 5721162, 16757504, 4210785, 2500143, 7820870, 16766976, 922948, 5921389, 8684698, 10922672, 15855085, 10648160, 10722959 };
  int[] palette29 = { 16777215, 1976434, 3554727, 5599198, 1581149, 1185864, 9544953, 5787185, 1777686, 7550212, 10310167, 12217394, 13421772, 6641493, 5721162, 15663104, 4210785, 2500143, 15702350, 16729605, 591927, 5921389, 8684698, 10922672, 15855085, 16497018, 16703651 };
  int[] palette30 = { 16777215, 2637137, 4674915, 6122360, 1713455, 1185823, 9148579, 5787185, 1777686, 8280878, 11564336, 13796411, 15330543, 6641493, 5721162, 11451066, 4870233, 2763822, 16757836, 13818079, 856083, 6317161, 9146261, 11120046, 15789807, 16767101, 16777173 };
  int[] palette31 = { 16777215, 9110018, 14024707, 16723778, 6357506, 3801600, 16467012, 4076328, 2168847, 8339214, 10837800, 13468469, 1644052, 6641493, 5721162, 2828328, 5390921, 3548207, 920074, 15180369, 1966592, 7299157, 11511415, 14012814, 16776114, 16496753, 16638638 };
  int[] palette32 = { 16777215, 11665444, 13828909, 15598643, 10880267, 7536640, 16648335, 4076328, 2168847, 8339214, 10837800, 13337397, 14079702, 6641493, 5721162, 0, 5390921, 3548207, 1966091, 15180369, 5308417, 7299157, 7096428, 11770799, 16050669, 16496753, 16638638 };
  int[] palette33 = { 16777215, 2146646, 2472804, 2805872, 1539907, 1138225, 3335036, 4076328, 2168847, 8339214, 10837800, 13468469, 12179160, 6641493, 5721162, 738339, 5390921, 3552303, 7799808, 15180369, 7817984, 7299157, 11511415, 14012814, 16776114, 16496753, 16638638 };
  int[] palette34 = { 16777215, 12812, 540438, 2979646, 9481, 5126, 5483880, 4076328, 2168847, 8339214, 10837800, 13468469, 16777131, 6641493, 5721162, 16249947, 5390921, 3548207, 14344759, 15180369, 0, 7299157, 11511415, 14012814, 16776114, 16496753, 16638638 };
  int[] palette35 = { 16777215, 1466467, 1801344, 1946038, 1065026, 665127, 1300960, 4076328, 2168847, 8339214, 10837800, 13337397, 15842157, 6641493, 5721162, 12026421, 5390921, 3548207, 14262608, 15180369, 265485, 7299157, 11511415, 14012814, 16776114, 16496753, 16638638 };
  int[] palette36 = { 16777215, 14510896, 15824692, 15895113, 14894357, 12859406, 16495764, 4076328, 2168847, 8339214, 10837800, 13337397, 14540253, 6641493, 5721162, 3420744, 5390921, 3548207, 4277870, 15180369, 10561026, 7299157, 4736102, 6643596, 16638638, 16496753, 16638638 };
  /**
   * palette37 is the key list for renderImageS, and palette38 to palette50 are its replacement
   * sets, paired with the keys by index.
   */
  int[] palette37 = { 16777215, 14064640, 16765440, 4279330, 10974722, 11291136, 16776960, 14840843, 2496784, 16760937, 13421772 };
  int[] palette38 = { 16777215, 278715, 878847, 4279330, 73105, 11291136, 7125247, 14840843, 2496784, 16760937, 13421772 };
  int[] palette39 = { 16777215, 354579, 1674754, 4279330, 80143, 11291136, 7721568, 14840843, 2496784, 16760937, 13421772 };
  int[] palette40 = { 16777215, 10160222, 13438581, 4279330, 5900832, 6370855, 16601538, 8081203, 2496784, 10844760, 13421772 };
  int[] palette41 = { 16777215, 359226, 1159293, 4279330, 609830, 11291136, 4512416, 14840843, 2496784, 16760937, 13421772 };
  int[] palette42 = { 16777215, 4853158, 6239212, 4279330, 3608175, 6370855, 9600508, 8081203, 2958366, 10844760, 13421772 };
  int[] palette43 = { 16777215, 1648232, 3554727, 4279330, 592445, 11168030, 6000361, 15570469, 4731167, 16760937, 13421772 };
  int[] palette44 = { 16777215, 1911351, 3163738, 4279330, 791063, 11168030, 6451843, 15570469, 4731167, 16760937, 13421772 };
  int[] palette45 = { 16777215, 6357506, 14024707, 4279330, 1966592, 13461776, 16467012, 15769666, 2496784, 16438919, 13421772 };
  int[] palette46 = { 16777215, 6881280, 13828909, 4279330, 4653057, 11291136, 16648335, 14840843, 2496784, 16760937, 13421772 };
  int[] palette47 = { 16777215, 1138225, 2472804, 4279330, 738339, 11291136, 3335036, 14840843, 2496784, 16760937, 13421772 };
  int[] palette48 = { 16777215, 9227, 14866, 4279330, 61443, 11291136, 561967, 14840843, 2496784, 16760937, 13421772 };
  int[] palette49 = { 16777215, 79407, 94590, 4279330, 6168, 11291136, 1300960, 14840843, 2496784, 16760937, 13421772 };
  int[] palette50 = { 16777215, 12463882, 15824692, 4279330, 10034945, 11291136, 16495764, 160779, 2496784, 16760937, 13421772 };
  /**
   * palette51 is the key list for renderImageT, and palette52 to palette64 are its replacement
   * sets, paired with the keys by index.
   */
  int[] palette51 = { 16777215, 9460480, 12087040, 6242561, 15115278, 16367412, 7509628, 7299157, 2311466, 6641493, 11511415, 5721162, 14012814, 2444093, 16633199, 3548207, 16776114, 5390921, 3701574, 4616531, 12036951, 1256992, 8867597, 11053115, 4630122, 13268773, 16574147, 8565098, 13491176, 16641937, 16757599, 16777215 };
  int[] palette52 = { 16777215, 141423, 669576, 5707, 1263517, 3043031, 13758459, 5921389, 13517568, 6641493, 8684698, 5721162, 10922672, 2170704, 6398969, 2500143, 15855085, 4210785, 2770053, 16743228, 6710937, 529210, 8867597, 7503183, 2906045, 13268773, 10080511, 3897522, 13491176, 16574891, 16757599, 16777215 };
  int[] palette53 = { 16777215, 13070, 84239, 664850, 615969, 1146153, 13421568, 5209678, 2244904, 6641493, 7650912, 5721162, 11394195, 2245930, 2987843, 2109992, 14481613, 2839083, 4681810, 4350774, 5666333, 1389339, 8867597, 9671475, 7378556, 13268773, 7520131, 6457708, 13491176, 16641937, 16757599, 16777215 };
  int[] palette54 = { 16777215, 5641762, 7411222, 3416124, 9708336, 12402528, 16763904, 7096428, 3060993, 6641493, 9728921, 5721162, 11770799, 4785940, 13393280, 3480110, 16050669, 5386336, 8656951, 3394560, 13204004, 2820109, 4531995, 8140987, 9511355, 7820870, 14846894, 12793511, 13491176, 15115490, 10717041, 16777215 };
  int[] palette55 = { 16777215, 23337, 33860, 997912, 45433, 640139, 16776203, 3110246, 1983015, 6641493, 6731942, 5721162, 9226940, 2245930, 2808465, 1784371, 15398387, 2907731, 4681810, 2386715, 8699514, 1389339, 10310167, 9671475, 7378556, 15702350, 6812100, 6457708, 13491176, 16641937, 16565638, 16777215 };
  int[] palette56 = { 16777215, 1974894, 3093656, 922948, 4080831, 5857790, 16776960, 5921389, 16757504, 6641493, 8684698, 5721162, 10922672, 3222348, 8159994, 2500143, 15855085, 4210785, 5786990, 16766976, 9147788, 2104893, 3413525, 7559272, 7104926, 7820870, 11117821, 8092320, 13491176, 13023426, 10717041, 16777215 };
  int[] palette57 = { 16777215, 1185864, 1581149, 591927, 1976434, 3554727, 13421772, 4868698, 15663104, 6641493, 7237249, 5721162, 9146260, 1972817, 5599198, 1908005, 13420744, 3355472, 4275323, 16729605, 9073302, 1249344, 10310167, 4735874, 6907039, 15702350, 9544953, 5920147, 13491176, 12039382, 16634003, 16777215 };
  int[] palette58 = { 16777215, 1185823, 1713455, 856083, 2637137, 4674915, 15330543, 6317161, 11451066, 6641493, 9146261, 5721162, 695006, 2171169, 6122360, 2763822, 15789807, 4870233, 5131854, 13818079, 6061467, 1250067, 11564336, 5723991, 8684676, 16757836, 9148579, 7171437, 13491176, 14211288, 16769168, 16777215 };
  int[] palette59 = { 16777215, 3801600, 6357506, 1966592, 9110018, 14024707, 2696485, 7299157, 920074, 6641493, 11511415, 5721162, 14012814, 2444093, 16723778, 3548207, 16776114, 5390921, 3701574, 1644052, 2828328, 1256992, 8867597, 11053115, 4630122, 13268773, 16467012, 8565098, 13491176, 16641937, 16757599, 16777215 };
  int[] palette60 = { 16777215, 7536640, 10880267, 5308417, 11665444, 13828909, 14079702, 7299157, 0, 6641493, 7096428, 5721162, 11770799, 8327451, 15598643, 3548207, 16050669, 5390921, 11016229, 1966091, 12036951, 1326058767, 8867597, 16530574, 13379125, 13268773, 16648335, 15467366, 13491176, 16680889, 16757599, 16777215 };
  int[] palette61 = { 16777215, 1138225, 1539907, 738339, 2138454, 2472804, 12179160, 7299157, 12322561, 6641493, 9154423, 5721162, 10474894, 2247749, 2805872, 3548207, 12976050, 5390921, 2974554, 7799808, 12036951, 1520174, 8867597, 6868393, 3833716, 13268773, 208439, 9034945, 13491176, 7990724, 16757599, 16777215 };
  int[] palette62 = { 16777215, 5126, 9481, 0, 12812, 540438, 16777131, 7299157, 14344759, 6641493, 11511415, 5721162, 14012814, 2444093, 2979646, 3548207, 16776114, 5390921, 3701574, 16645978, 16249947, 1256992, 8867597, 11053115, 4630122, 13268773, 5483880, 8565098, 13491176, 16641937, 16757599, 16777215 };
  int[] palette63 = { 16777215, 665127, 1065026, 265485, 1466467, 1801344, 15842157, 7299157, 12026421, 6641493, 11511415, 5721162, 14012814, 2444093, 1946038, 3548207, 16776114, 5390921, 3701574, 14262608, 15052381, 1256992, 8867597, 145270843, 4630122, 13268773, 1300960, 8565098, 13491176, 16641937, 16757599, 16777215 };
  int[] palette64 = { 16777215, 12859406, 14894357, 10561026, 14510896, 15824692, 14540253, 7299157, 3420744, 6641493, 4736102, 5721162, 6643596, 13515537, 15895113, 3548207, 8555208, 5390921, 14503719, 4277870, 12036951, 11809293, 8867597, 16620356, 16748106, 13268773, 16495764, 16680496, 214817768, 12674667, 16757599, 16777215 };
  int[] palette65 = { 16777215, 15115278, 9460480, 12087040, 10517064, 16367412, 6242561, 16633199, 7509628, 9391121, 10704149, 11233835, 4210785, 11097631, 2311466, 7550212, 10922672, 8684698, 5921389, 2245930, 13268773, 16764299, 8867597, 16574147, 14060103, 4616531, 1389339, 4681810, 15898969, 2500143, 15855085, 9671475, 6457708, 7378556, 16641937, 16106646 };
  int[] palette66 = { 16777215, 1263517, 141423, 669576, 10517064, 3043031, 5707, 6398969, 13758459, 9391121, 10704149, 11233835, 4210785, 11097631, 13517568, 7550212, 10922672, 8684698, 5921389, 2170704, 13268773, 16764299, 8867597, 10080511, 14060103, 16743228, 529210, 2770053, 15898953, 2500143, 15855085, 7503183, 3897522, 2906045, 16574891, 16106646 };
  int[] palette67 = { 16777215, 815397, 13056, 19976, 10517064, 3317324, 1381653, 7717512, 13421568, 9391121, 10704149, 11233835, 4210785, 11097631, 2244904, 7550212, 10922672, 8684698, 5921389, 2245930, 13268773, 16764299, 8867595, 12706506, 14060103, 4350774, 1389339, 4681810, 15898953, 2500143, 15855085, 9671475, 6457708, 7378556, 16641937, 16106646 };
  int[] palette68 = { 16777215, 9708336, 5641762, 7411222, 10517064, 12402528, 3416124, 13393280, 16763904, 9391121, 10704149, 11233835, 5386336, 11097631, 6242341, 2427918, 11770799, 9728921, 7096428, 4785940, 7820870, 16764299, 3413525, 14846894, 14060103, 3394560, 2820109, 8656951, 10648160, 3480110, 16050669, 12793511, 8140987, 594619, 15115490, 10722959 };
  int[] palette69 = { 16777215, 45433, 23337, 33860, 10517064, 640139, 997912, 2808465, 16776203, 9391121, 10704149, 11233835, 2907731, 12217394, 1983015, 7550212, 9226940, 420774, 3110246, 2245930, 15702350, 16764299, 10310167, 6812100, 14060103, 2386715, 1389339, 4681810, 16497018, 1784371, 15398387, 9671475, 6457708, 7378556, 16641937, 16703651 };
  int[] palette70 = { 16777215, 4080831, 1974894, 3093656, 10517064, 5857790, 922948, 8159994, 16776960, 9391121, 10704149, 11233835, 4210785, 16757504, 6242341, 2427918, 10922672, 8684698, 5921389, 3222348, 7820870, 16764299, 3413525, 11117821, 14060103, 16766976, 2104893, 5786990, 10648160, 2500143, 15855085, 8092320, 7559272, 7104926, 13023426, 10722959 };
  int[] palette71 = { 16777215, 1976434, 1185864, 1581149, 10517064, 3554727, 591927, 5599198, 13421772, 9391121, 10704149, 11233835, 3355472, 12217394, 15663104, 7550212, 9146260, 7237249, 4868698, 1972817, 15702350, 16764299, 10310167, 9544953, 14060103, 16729605, 1249344, 4275323, 1031063, 1908005, 13420744, 5920147, 4735874, 6907039, 16703651, 12039382 };
  int[] palette72 = { 16777215, 2637137, 1185823, 1713455, 10517064, 4674915, 856083, 6122360, 15330543, 9391121, 10704149, 11233835, 4870233, 11451066, 13796411, 8280878, 11120046, 9146261, 6317161, 2171169, 16757836, 16764299, 11564336, 9148579, 14060103, 13818079, 1250067, 5131854, 16767101, 2763822, 15789807, 7171437, 5723991, 8684676, 16777173, 14211288 };
  /**
   * palette73 is the key list for renderImageV, and palette74 to palette86 are its replacement
   * sets, paired with the keys by index.
   */
  int[] palette73 = { 16777215, 16765440, 14064640, 4279330, 10974722, 2311466, 14840843, 11291136, 4616531, 13421772, 16776960 };
  int[] palette74 = { 16777215, 878847, 278715, 4279330, 73105, 2170704, 14840843, 11291136, 3897522, 13421772, 7125247 };
  int[] palette75 = { 16777215, 1674754, 354579, 4279330, 80143, 2245930, 14840843, 11291136, 4681810, 13421772, 7721568 };
  int[] palette76 = { 16777215, 13438581, 10160222, 4279330, 5900832, 4785940, 14840843, 11291136, 8656951, 13421772, 16601538 };
  int[] palette77 = { 16777215, 1159293, 359226, 4279330, 609830, 2245930, 14840843, 11291136, 4681810, 13421772, 4512416 };
  int[] palette78 = { 16777215, 6239212, 4853158, 4279330, 3608175, 3816026, 14840843, 11291136, 7104926, 13421772, 9600508 };
  int[] palette79 = { 16777215, 3554727, 1648232, 4279330, 592445, 1972817, 14840843, 11291136, 6907039, 13421772, 6000361 };
  int[] palette80 = { 16777215, 3163738, 1911351, 4279330, 791063, 2171169, 14840843, 11291136, 5131854, 13421772, 6451843 };
  int[] palette81 = { 16777215, 14024707, 6357506, 1966592, 4279330, 1976864, 11291136, 4279358, 14840843, 13421772, 16467012 };
  int[] palette82 = { 16777215, 13828909, 6881280, 4653057, 4279330, 5179917, 11291136, 11016229, 14840843, 13421772, 16648335 };
  int[] palette83 = { 16777215, 2472804, 1138225, 738339, 4279330, 1588535, 11291136, 2977893, 208439, 13421772, 216167435 };
  int[] palette84 = { 16777215, 14866, 9227, 3843, 4279330, 2444093, 11291136, 4616531, 14840843, 13421772, 561967 };
  int[] palette85 = { 16777215, 94590, 79407, 6168, 4279330, 2311466, 11291136, 4616531, 1300896, 13421772, 14840843 };
  int[] palette86 = { 16777215, 15824692, 12463882, 10034945, 4279330, 8588033, 11291136, 14503719, 16495764, 13421772, 14840843 };

  /**
   * Stream over the open resource. readSection replaces it when it has to move backwards, and
   * release closes it.
   */
  DataInputStream inputStream = null;
  /**
   * Section boundaries from the resource header. Section n runs from chunkOffsets[n] up to
   * chunkOffsets[n+1], so the array holds one more entry than there are sections. It is null after
   * release.
   */
  int[] chunkOffsets = null;

  /**
   * Kept so that readSection can reopen the same resource when a requested section lies behind the
   * current position.
   */
  int resourceId;
  /**
   * Offset in the resource where the stream is taken to stand. readSection compares it with a
   * section start to decide between skipping forward and reopening.
   */
  int readPosition = 0;
  /**
   * Array of color keys
   */
  int[] colorKeys;
  /**
   * Array of color values, corresponding to color keys.
   */
  int[] colorValues;

  /**
   * Number of elements in the color mapping table.
   */
  int colorMappingCount;

  /**
   * CRC table.
   */
  int[] crcTable;

  StreamReader reader = new StreamReader();

  /**
   * When true, applyPalette turns palette entries that match no key into gray. clearColorMapping
   * sets it back to false.
   */
  boolean grayscale;

  /**
   * Builds imageV from section 0 of resource id, recolouring its palette with palette73 as keys
   * and the replacement set picked by variant. Variants 0 to 13 each pick one set, and variant 0
   * maps palette73 onto itself. Any other value adds no mappings, so applyPalette is skipped and
   * the image keeps its stored colours.
   */
  public void renderImageV(int id, int variant)
  {
    int i = 0;
    // Has to come first, because it sets chunkOffsets and readPosition, which the buffer size and
    // readSection below depend on.
    openResource(id);

    switch(variant) {
      case 0:
        // Called before the loop because it empties the table and builds the CRC table. Calling it
        // after the additions would discard them.
        setGrayscale(false);
        for (i=0; i<palette73.length; i++) {
           // The first call allocates the key and value arrays at palette73.length, and later
           // calls append. For example, with variant 1 a palette entry equal to palette73[2]
           // becomes palette75[2].
           addColorMapping(palette73.length, palette73[i], palette73[i]);
       }
     break;
     case 1:
       setGrayscale(false);
       for (i=0; i<palette73.length; i++) {
          addColorMapping(palette73.length, palette73[i], palette75[i]);
      }
    break;
    case 2:
      setGrayscale(false);
      for (i=0; i<palette73.length; i++) {
         addColorMapping(palette73.length, palette73[i], palette80[i]);
     }
   break;
   case 3:
     setGrayscale(false);
     for (i=0; i<palette73.length; i++) {
        addColorMapping(palette73.length, palette73[i], palette81[i]);
    }
  break;
  case 4:
    setGrayscale(false);
    for (i=0; i<palette73.length; i++) {
       addColorMapping(palette73.length, palette73[i], palette82[i]);
   }
 break;
 case 5:
   setGrayscale(false);
   for (i=0; i<palette73.length; i++) {
      addColorMapping(palette73.length, palette73[i], palette83[i]);
  }
break;
case 6:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette74[i]);
 }
break;
case 7:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette77[i]);
 }
break;
case 8:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette79[i]);
 }
break;
case 9:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette78[i]);
 }
break;
case 10:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette76[i]);
 }
break;
case 11:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette84[i]);
 }
break;
case 12:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette85[i]);
 }
break;
case 13:
  setGrayscale(false);
  for (i=0; i<palette73.length; i++) {
     addColorMapping(palette73.length, palette73[i], palette86[i]);
 }
break;
default:
      break;
    }

    // Section 0 length is the gap between the first two offsets. Offsets 40 and 1240, for example,
    // give a 1200-byte buffer, which is the exact byte sequence later passed to createImage.
    byte[] buffer = new byte[chunkOffsets[1] - chunkOffsets[0]];
    readSection(0, buffer);

    // Skipped when nothing was mapped, which is the out-of-range variant case. The bytes and their
    // CRCs then stay exactly as read.
    if ((colorMappingCount > 0) || grayscale) {
      applyPalette(buffer);
    }

    // Decodes the recoloured bytes, whose PLTE CRC has already been rewritten to match the new
    // colours.
    imageV = ResourceUtil.createImage(buffer, 0, buffer.length);
    // Pauses 10 ms and ignores any interruption, then drops the byte array and requests a
    // collection before the stream is released.
    try { Thread.sleep(10); } catch (Exception e) {}
    buffer = null;System.gc();
    // Clearing empties the table and nulls the CRC table, so every render calls setGrayscale again
    // before applyPalette. release closes the stream and forgets the offsets.
    clearColorMapping(); release();
  }

  /**
   * Same flow as renderImageV, but writes imageT, uses palette51 as the keys and picks one of
   * palette51 to palette64 as replacements. Variant 0 is the identity mapping, and values outside
   * 0 to 13 leave the colours unchanged.
   */
  public void renderImageT(int id, int variant)
  {
    int i = 0;
    openResource(id);

    switch(variant) {
        case 0:
          setGrayscale(false);
          for (i=0; i<palette51.length; i++) {
             // Pairs palette51[i] with entry i of the chosen set. The first call fixes the table
             // capacity at palette51.length.
             addColorMapping(palette51.length, palette51[i], palette51[i]);
         }
       break;
       case 1:
         setGrayscale(false);
         for (i=0; i<palette51.length; i++) {
            addColorMapping(palette51.length, palette51[i], palette53[i]);
        }
      break;
      case 2:
        setGrayscale(false);
        for (i=0; i<palette51.length; i++) {
           addColorMapping(palette51.length, palette51[i], palette58[i]);
       }
     break;
     case 3:
       setGrayscale(false);
       for (i=0; i<palette51.length; i++) {
          addColorMapping(palette51.length, palette51[i], palette59[i]);
      }
    break;
    case 4:
      setGrayscale(false);
      for (i=0; i<palette51.length; i++) {
         addColorMapping(palette51.length, palette51[i], palette60[i]);
     }
   break;
   case 5:
     setGrayscale(false);
     for (i=0; i<palette51.length; i++) {
        addColorMapping(palette51.length, palette51[i], palette61[i]);
    }
  break;
  case 6:
    setGrayscale(false);
    for (i=0; i<palette51.length; i++) {
       addColorMapping(palette51.length, palette51[i], palette52[i]);
   }
 break;
 case 7:
   setGrayscale(false);
   for (i=0; i<palette51.length; i++) {
      addColorMapping(palette51.length, palette51[i], palette55[i]);
  }
break;
case 8:
  setGrayscale(false);
  for (i=0; i<palette51.length; i++) {
     addColorMapping(palette51.length, palette51[i], palette57[i]);
 }
break;
case 9:
  setGrayscale(false);
  for (i=0; i<palette51.length; i++) {
     addColorMapping(palette51.length, palette51[i], palette56[i]);
 }
break;
case 10:
  setGrayscale(false);
  for (i=0; i<palette51.length; i++) {
     addColorMapping(palette51.length, palette51[i], palette54[i]);
 }
break;
case 11:
  setGrayscale(false);
  for (i=0; i<palette51.length; i++) {
     addColorMapping(palette51.length, palette51[i], palette62[i]);
 }
break;
case 12:
  setGrayscale(false);
  for (i=0; i<palette51.length; i++) {
     addColorMapping(palette51.length, palette51[i], palette63[i]);
 }
break;
case 13:
  setGrayscale(false);
  for (i=0; i<palette51.length; i++) {
     addColorMapping(palette51.length, palette51[i], palette64[i]);
 }
break;
default:
        break;
    }

    // Section 0 is always the one read; its length comes from the first two header offsets.
    byte[] buffer = new byte[chunkOffsets[1] - chunkOffsets[0]];
    readSection(0, buffer);

    // Recolours only when the chosen variant added mappings.
    if ((colorMappingCount > 0) || grayscale) {
      applyPalette(buffer);
    }

    // Only imageT is replaced; the other image fields keep their earlier values.
    imageT = ResourceUtil.createImage(buffer, 0, buffer.length);
    try { Thread.sleep(10); } catch (Exception e) {}
    buffer = null;System.gc();
    // Resets the table and closes the resource, ready for the next render call.
    clearColorMapping(); release();
  }

  /**
   * Same flow, writing imageS with palette37 as keys and palette38 to palette50 as replacement
   * sets. Variant 0 maps palette37 onto itself, and other values outside 0 to 13 leave the palette
   * as stored.
   */
  public void renderImageS(int id, int variant)
  {
    int i = 0;
    openResource(id);

    switch(variant) {
        case 0:
          setGrayscale(false);
          for (i=0; i<palette37.length; i++) {
             // Pairs palette37[i] with entry i of the chosen set, so each replacement set must be
             // at least as long as palette37.
             addColorMapping(palette37.length, palette37[i], palette37[i]);
         }
       break;
       case 1:
         setGrayscale(false);
         for (i=0; i<palette37.length; i++) {
            addColorMapping(palette37.length, palette37[i], palette39[i]);
        }
      break;
      case 2:
        setGrayscale(false);
        for (i=0; i<palette37.length; i++) {
           addColorMapping(palette37.length, palette37[i], palette44[i]);
       }
     break;
     case 3:
       setGrayscale(false);
       for (i=0; i<palette37.length; i++) {
          addColorMapping(palette37.length, palette37[i], palette45[i]);
      }
    break;
    case 4:
      setGrayscale(false);
      for (i=0; i<palette37.length; i++) {
         addColorMapping(palette37.length, palette37[i], palette46[i]);
     }
   break;
   case 5:
     setGrayscale(false);
     for (i=0; i<palette37.length; i++) {
        addColorMapping(palette37.length, palette37[i], palette47[i]);
    }
  break;
  case 6:
    setGrayscale(false);
    for (i=0; i<palette37.length; i++) {
       addColorMapping(palette37.length, palette37[i], palette38[i]);
   }
 break;
 case 7:
   setGrayscale(false);
   for (i=0; i<palette37.length; i++) {
      addColorMapping(palette37.length, palette37[i], palette41[i]);
  }
break;
case 8:
  setGrayscale(false);
  for (i=0; i<palette37.length; i++) {
     addColorMapping(palette37.length, palette37[i], palette43[i]);
 }
break;
case 9:
  setGrayscale(false);
  for (i=0; i<palette37.length; i++) {
     addColorMapping(palette37.length, palette37[i], palette42[i]);
 }
break;
case 10:
  setGrayscale(false);
  for (i=0; i<palette37.length; i++) {
     addColorMapping(palette37.length, palette37[i], palette40[i]);
 }
break;
case 11:
  setGrayscale(false);
  for (i=0; i<palette37.length; i++) {
     addColorMapping(palette37.length, palette37[i], palette48[i]);
 }
break;
case 12:
  setGrayscale(false);
  for (i=0; i<palette37.length; i++) {
     addColorMapping(palette37.length, palette37[i], palette49[i]);
 }
break;
case 13:
  setGrayscale(false);
  for (i=0; i<palette37.length; i++) {
     addColorMapping(palette37.length, palette37[i], palette50[i]);
 }
break;
default:
        break;
    }

    // Buffer sized to section 0, as in the other render methods.
    byte[] buffer = new byte[chunkOffsets[1] - chunkOffsets[0]];
    readSection(0, buffer);

    if ((colorMappingCount > 0) || grayscale) {
      applyPalette(buffer);
    }

    // Decodes the possibly recoloured section into imageS.
    imageS = ResourceUtil.createImage(buffer, 0, buffer.length);
    try { Thread.sleep(10); } catch (Exception e) {}
    buffer = null;System.gc();
    clearColorMapping(); release();
  }

  /**
   * Same flow, writing imageQ with palette09 as keys and palette10 to palette22 as replacements.
   * Variant 0 maps palette09 onto itself, and values outside 0 to 13 add no mappings.
   */
  public void renderImageQ(int id, int variant)
  {
    int i = 0;
    openResource(id);

    switch(variant) {
      case 0:
          setGrayscale(false);
          for (i=0; i<palette09.length; i++) {
             // Pairs palette09[i] with entry i of the chosen set; the table capacity is
             // palette09.length.
             addColorMapping(palette09.length, palette09[i], palette09[i]);
         }
       break;
       case 1:
         setGrayscale(false);
         for (i=0; i<palette09.length; i++) {
            addColorMapping(palette09.length, palette09[i], palette11[i]);
        }
      break;
      case 2:
        setGrayscale(false);
        for (i=0; i<palette09.length; i++) {
           addColorMapping(palette09.length, palette09[i], palette16[i]);
       }
     break;
     case 3:
       setGrayscale(false);
       for (i=0; i<palette09.length; i++) {
          addColorMapping(palette09.length, palette09[i], palette17[i]);
      }
    break;
    case 4:
      setGrayscale(false);
      for (i=0; i<palette09.length; i++) {
         addColorMapping(palette09.length, palette09[i], palette18[i]);
     }
   break;
   case 5:
     setGrayscale(false);
     for (i=0; i<palette09.length; i++) {
        addColorMapping(palette09.length, palette09[i], palette19[i]);
    }
  break;
  case 6:
    setGrayscale(false);
    for (i=0; i<palette09.length; i++) {
       addColorMapping(palette09.length, palette09[i], palette10[i]);
   }
 break;
 case 7:
   setGrayscale(false);
   for (i=0; i<palette09.length; i++) {
      addColorMapping(palette09.length, palette09[i], palette13[i]);
  }
break;
case 8:
  setGrayscale(false);
  for (i=0; i<palette09.length; i++) {
     addColorMapping(palette09.length, palette09[i], palette15[i]);
 }
break;
case 9:
  setGrayscale(false);
  for (i=0; i<palette09.length; i++) {
     addColorMapping(palette09.length, palette09[i], palette14[i]);
 }
break;
case 10:
  setGrayscale(false);
  for (i=0; i<palette09.length; i++) {
     addColorMapping(palette09.length, palette09[i], palette12[i]);
 }
break;
case 11:
  setGrayscale(false);
  for (i=0; i<palette09.length; i++) {
     addColorMapping(palette09.length, palette09[i], palette20[i]);
 }
break;
case 12:
  setGrayscale(false);
  for (i=0; i<palette09.length; i++) {
     addColorMapping(palette09.length, palette09[i], palette21[i]);
 }
break;
case 13:
  setGrayscale(false);
  for (i=0; i<palette09.length; i++) {
     addColorMapping(palette09.length, palette09[i], palette22[i]);
 }
break;
default:
        break;
    }

    byte[] buffer = new byte[chunkOffsets[1] - chunkOffsets[0]];
    readSection(0, buffer);

    if ((colorMappingCount > 0) || grayscale) {
      applyPalette(buffer);
    }

    // Decodes section 0 after any recolouring into imageQ.
    imageQ = ResourceUtil.createImage(buffer, 0, buffer.length);
    try { Thread.sleep(10); } catch (Exception e) {}
    buffer = null;System.gc();
    clearColorMapping(); release();
  }

  /**
   * Same flow, writing imageR. palette24, not palette23, is the key list in every case. Variant 0
   * maps it onto palette23 and variant 6 onto itself; values outside 0 to 13 add no mappings.
   */
  public void renderImageR(int id, int variant)
  {
    int i = 0;
    openResource(id);

    switch(variant) {
        case 0:
          setGrayscale(false);
          for (i=0; i<palette24.length; i++) {
             // Entries equal to palette24[i] take palette23[i], so the table length is
             // palette24.length and palette23 must be at least that long.
             addColorMapping(palette24.length, palette24[i], palette23[i]);
         }
       break;
       case 1:
         setGrayscale(false);
         for (i=0; i<palette24.length; i++) {
            addColorMapping(palette24.length, palette24[i], palette25[i]);
        }
      break;
      case 2:
        setGrayscale(false);
        for (i=0; i<palette24.length; i++) {
           addColorMapping(palette24.length, palette24[i], palette30[i]);
       }
     break;
     case 3:
       setGrayscale(false);
       for (i=0; i<palette24.length; i++) {
          addColorMapping(palette24.length, palette24[i], palette31[i]);
      }
    break;
    case 4:
      setGrayscale(false);
      for (i=0; i<palette24.length; i++) {
         addColorMapping(palette24.length, palette24[i], palette32[i]);
     }
   break;
   case 5:
     setGrayscale(false);
     for (i=0; i<palette24.length; i++) {
        addColorMapping(palette24.length, palette24[i], palette33[i]);
    }
  break;
  case 6:
    setGrayscale(false);
    for (i=0; i<palette24.length; i++) {
       addColorMapping(palette24.length, palette24[i], palette24[i]);
   }
 break;
 case 7:
   setGrayscale(false);
   for (i=0; i<palette24.length; i++) {
      addColorMapping(palette24.length, palette24[i], palette27[i]);
  }
break;
case 8:
  setGrayscale(false);
  for (i=0; i<palette24.length; i++) {
     addColorMapping(palette24.length, palette24[i], palette29[i]);
 }
break;
case 9:
  setGrayscale(false);
  for (i=0; i<palette24.length; i++) {
     addColorMapping(palette24.length, palette24[i], palette28[i]);
 }
break;
case 10:
  setGrayscale(false);
  for (i=0; i<palette24.length; i++) {
     addColorMapping(palette24.length, palette24[i], palette26[i]);
 }
break;
case 11:
  setGrayscale(false);
  for (i=0; i<palette24.length; i++) {
     addColorMapping(palette24.length, palette24[i], palette34[i]);
 }
break;
case 12:
  setGrayscale(false);
  for (i=0; i<palette24.length; i++) {
     addColorMapping(palette24.length, palette24[i], palette35[i]);
 }
break;
case 13:
  setGrayscale(false);
  for (i=0; i<palette24.length; i++) {
     addColorMapping(palette24.length, palette24[i], palette36[i]);
 }
break;
default:
        break;
    }

    byte[] buffer = new byte[chunkOffsets[1] - chunkOffsets[0]];
    readSection(0, buffer);

    if ((colorMappingCount > 0) || grayscale) {
      applyPalette(buffer);
    }

    // Decodes section 0 after any recolouring into imageR.
    imageR = ResourceUtil.createImage(buffer, 0, buffer.length);
    try { Thread.sleep(10); } catch (Exception e) {}
    buffer = null;System.gc();
    clearColorMapping(); release();
  }

  /**
   * Opens resource id and reads its little-endian header: an int N, then N+1 section offsets. For
   * example, a first int of 1 followed by two offsets gives count 2, which describes one section.
   * Exceptions while opening or reading are swallowed, and chunkOffsets keeps whatever it already
   * held.
   */
  public void openResource(int id) {
    resourceId = id;
    try {
      inputStream = ResourceUtil.openResourceStream(resourceId);
      // The resource starts with a little-endian table of section offsets.
      int count = readInt() + 1;
      chunkOffsets = new int[count];
      for (int i = 0; i < count; i++) {
        chunkOffsets[i] = readInt();
      }
    } catch (Exception e) { }
    // Treats the stream as standing at the start of section 0, so a first readSection(0, ...)
    // reads at once without skipping.
    readPosition = chunkOffsets[0];
  }

  /**
   * Copies section chunkIndex into fill, which should be exactly that section's length, because
   * readPosition is then set to the next section's start. The code never rewinds a stream: moving
   * back reopens the resource and skips from its start, and moving forward skips only the gap.
   * chunkIndex+1 must be a valid index. Exceptions are swallowed, so fill may be left partly
   * unread.
   */
  public void readSection(int chunkIndex, byte[] fill) {
    try {
    // Example: with readPosition 1240, a section starting at 40 forces a reopen and a 40-byte
    // skip, while one starting at 1300 needs only a 60-byte skip.
    if (readPosition > chunkOffsets[chunkIndex]) {
    inputStream.close();
    inputStream = ResourceUtil.openResourceStream(resourceId);
    skipBytes(chunkOffsets[chunkIndex]);
    } else {
    if (readPosition < chunkOffsets[chunkIndex])
    skipBytes(chunkOffsets[chunkIndex] - readPosition);
    }
    inputStream.readFully(fill);
    // Taken from the offset table rather than counted from the read, which is why fill must match
    // the section length.
    readPosition = chunkOffsets[chunkIndex + 1];
    } catch (Exception e) {}
    }

  /**
   * Moves the stream forward by reading into a 1000-byte scratch array and discarding it, so 2500
   * bytes are consumed as 1000, 1000 and 500. Zero or a negative count does nothing. An exception
   * ends the loop early.
   */
  public void skipBytes(int bytes) {
    byte[] buffer = new byte[1000];
    try {
    while (bytes > 0) {
      int count = (bytes > 1000) ? 1000 : bytes;
      inputStream.readFully(buffer, 0, count);
      bytes -= count;
    }
    } catch (Exception e) {}
    buffer = null;
    System.gc();
    }
  /**
   * Clears the color mapping (which also resets the flag), then stores the grayscale flag and
   * builds the CRC table.
   * @param grayscale
   */
  public void setGrayscale(boolean grayscale) {

    clearColorMapping();
    this.grayscale = grayscale;
    // Runs after clearColorMapping because clearing sets crcTable to null; in the other order
    // applyPalette would have no table.
    buildCrcTable();

  }

  /**
   * Appends one key and replacement pair at position colorMappingCount. maxKeys only matters on
   * the first call after a clear, when it fixes the capacity of both arrays; adding more than
   * maxKeys pairs throws ArrayIndexOutOfBoundsException. Duplicate keys are stored twice, and
   * applyPalette uses the earlier one.
   */
  public void addColorMapping(int maxKeys, int key, int value){

    if (colorKeys == null) {
        colorKeys = new int[maxKeys];
        colorValues = new int[maxKeys];
    }

    colorKeys[colorMappingCount] = key;
    colorValues[colorMappingCount++] = value;

  }

  /**
   * Returns all mapping state to empty, including the CRC table and the grayscale flag. The next
   * addColorMapping reallocates the arrays at its own maxKeys.
   */
  public void clearColorMapping(){

    colorKeys = null;
    colorValues = null;
    colorMappingCount = 0;
    crcTable = null;
    grayscale = false;

  }

  /**
   * Edits the PNG PLTE chunk in place. It finds the chunk type bytes, reads the big-endian data
   * length stored in the four bytes before them and treats every three data bytes as one RGB
   * entry. Each entry is replaced by its mapped colour, or by gray when grayscale is on and no key
   * matched. Finally the chunk CRC is recomputed. Requires colorMappingCount to be 0 or the key
   * arrays to be allocated, and crcTable to be built.
   */
  void applyPalette(byte[] image) {

    int paletteIndex = indexOfChunk(image, "PLTE");
    // A PLTE length of 33 gives 11 entries, and a remainder that is not a multiple of 3 is
    // ignored. If no PLTE is found the index is -1 and reading at -5 throws, so only palette
    // images can reach this method.
    int paletteSize = readIntAt(image, paletteIndex - 4) / 3;
    int pixelIndex = paletteIndex + 4;

    for (int i = 0; i < paletteSize; i++) {

      boolean found = false;
      // Reads four bytes big-endian and shifts out the fourth, leaving this entry as 0xRRGGBB. For
      // example, bytes 12 34 56 give 0x123456. For the last entry the fourth byte belongs to the
      // CRC and is discarded.
      int color = readIntAt(image, pixelIndex) >>> 8;

      // Linear search through the keys; the first key equal to the colour decides the replacement.
      for (int j = 0; j < colorMappingCount; j++) {

        // Compares color with the key color.
        if (color == colorKeys[j]) {

          // Writes the replacement as red, green and blue bytes; bits above the low 24 of the
          // value are dropped.
          image[pixelIndex] = (byte) ((colorValues[j] >>> 16) & 0xFF);
          image[pixelIndex + 1] = (byte) ((colorValues[j] >>> 8) & 0xFF);
          image[pixelIndex + 2] = (byte) (colorValues[j] & 0xFF);

          found = true;
          break;

        }

      }

      // Use grayscale if required
      if (!found && grayscale) {

        // Averages the original channels with truncating division. For example, (30, 60, 90) gives
        // 60 and (10, 10, 11) gives 10.
        int gray = ((((color >>> 16) & 0xFF) + ((color >>> 8) & 0xFF) + (color & 0xFF)) / 3);

        image[pixelIndex] = (byte) gray;
        image[pixelIndex + 1] = (byte) gray;
        image[pixelIndex + 2] = (byte) gray;

      }

      // Advances past the three bytes of this entry to the next one.
      pixelIndex += 3;

    }

    // Recompute the CRC and store it in the file.
    int crc = computeCrc(image, paletteIndex, paletteSize * 3 + 4);
    // PNG computes the CRC over the four type bytes plus the data, so it starts at paletteIndex
    // and spans paletteSize*3+4 bytes. With 11 entries that is 37 bytes, and the CRC is written at
    // paletteIndex+37, right after the data. Without this step the stored CRC would not match the
    // edited chunk.
    writeInt(image, paletteIndex + paletteSize * 3 + 4, crc);

  }

  /**
   * Stores value big-endian, the PNG byte order, so 0x0A0B0C0D becomes 0A 0B 0C 0D at index to
   * index+3.
   */
  public void writeInt(byte[] array, int index, int value) {

    array[index + 3] = (byte) ( value        & 0xFF);
    array[index + 2] = (byte) ((value >> 8)  & 0xFF);
    array[index + 1] = (byte) ((value >> 16) & 0xFF);
    array[index + 0] = (byte) ((value >> 24) & 0xFF);

  }

  /**
   * Big-endian counterpart of writeInt. The & 0xFF stops negative bytes from sign-extending, so a
   * byte of -1 contributes 255 rather than filling the upper bits.
   */
  public static int readIntAt(byte[] array, int index) {

    return  ((array[index]     & 0xFF) << 24) +
            ((array[index + 1] & 0xFF) << 16) +
            ((array[index + 2] & 0xFF) << 8)  +
            ((array[index + 3] & 0xFF));

  }

  int indexOfChunk(byte[] array, String chunk) {
    // getBytes uses the platform default charset; the chunk names passed here are ASCII letters,
    // which come out as one byte per character.
    return indexOfBytes(array, chunk.getBytes());
  }

  /**
   * Returns the first index in array where the whole bytes sequence matches, or -1 if none does.
   * The labelled continue abandons a start position at its first mismatching byte.
   */
  int indexOfBytes(byte[] array, byte[] bytes) {

    outterloop:
      for (int i = 0; i < array.length; i++) {
        for (int j = 0; j < bytes.length; j++) {
          if (array[i + j] != bytes[j])
            // mismatch, skip to next location
            continue outterloop;
        }
        // matching bytes found!
        return i;
      }

    return -1;

  }

  /**
   * Builds the reflected CRC-32 table with polynomial 0xEDB88320, the one PNG and zlib use. Entry
   * n is the result of eight shift-and-XOR steps on byte value n, and the unsigned shift keeps the
   * sign bit from spreading.
   */
  void buildCrcTable() {

    int c;
    crcTable = new int[256];

    for(int n = 0; n < 256; n++) {

      c = n;

      for(int k = 0; k < 8; k++) {
        if((c & 1) == 1)
          c = 0xEDB88320 ^ (c >>> 1);
        else
          c = c >>> 1;
      }

      crcTable[n] = c;

    }

  }

  /**
   * Table-driven CRC step, one byte at a time, over buffer[offset] to buffer[offset+length-1]. The
   * & 255 after the XOR discards the sign extension of negative bytes, so the table index is
   * always 0 to 255. crcTable must have been built since the last clear.
   */
  int updateCrc(int crc, byte[] buffer, int offset, int length) {

    int c = crc;

    for(int n = 0; n < length; n++) {
      c = crcTable[(c ^ buffer[n + offset]) & 255] ^ (c >>> 8);
    }

    return c;

  }

  int computeCrc(byte[] buffer, int offset, int length) {
    // Starts from all ones and complements the result, as the PNG CRC-32 defines; zero bytes of
    // input therefore give 0.
    return ~updateCrc(0xFFFFFFFF, buffer, offset, length);
  }


  /**
   * Reads four bytes little-endian, the opposite order to readIntAt, because the resource header
   * uses this layout. For example, bytes 10 00 00 00 give 16.
   */
  int readInt() throws IOException {

    byte[] buffer = new byte[4];
    inputStream.readFully(buffer);
    int val = (buffer[0] & 0xFF) + ((buffer[1] & 0xFF) << 8) + ((buffer[2] & 0xFF) << 16) + ((buffer[3] & 0xFF) << 24);

    return val;

  }

  /**
   * Drops the offsets and closes the stream, swallowing any exception, including the one a null
   * stream would cause. readSection cannot be used again until openResource runs.
   */
  public void release() {
    chunkOffsets = null;
    try { inputStream.close(); } catch (Exception e) {}
    System.gc();
  }

}
