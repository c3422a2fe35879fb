/*
 * Maps in-app product id strings to an AdjustPurchaseEvent record that holds a six-character token
 * and a price. It keeps three separate hard-coded tables: one for the heart products, one for
 * side-story products and one for bonus-story products. Each table lives in a static field that
 * stays null until the first call to its own lookup method, which builds it once and keeps it for
 * every later call. Lookups walk the chosen table in insertion order and return the first record
 * whose product id equals the argument, or null when none does. The tables share no entries, so a
 * caller must choose the method that matches the kind of product it holds.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjust購入イベントSDKのデータ
 */
public class AdjustPurchaseEvent
{
    /**
     * Heart product table with six entries. It is null until getPurchaseEvent first runs and is
     * then kept, since nothing in this class sets it back to null.
     */
    private static List<AdjustPurchaseEvent> list;
    /**
     * Side-story table with 69 entries. It is built on the first call to getSideStoryPurchaseEvent
     * and is read only by that method.
     */
    private static List<AdjustPurchaseEvent> sideStorylist;
    /**
     * Bonus-story table with 80 entries. It is built on the first call to
     * getBonusStoryPurchaseEvent and is read only by that method.
     */
    private static List<AdjustPurchaseEvent> bonusStorylist;

    /**
     * Returns the heart-product record for productId, or null if the id is not one of the six in
     * the table. It is package-private, so only code in jp.co.welrovan.game can call it. Example:
     * an id ending in heart003 matches the third entry and yields a record with price 840.0.
     */
    static AdjustPurchaseEvent getPurchaseEvent(String productId){

        // The null check means the table is built only once. Every later call skips straight to
        // the scan and gets back the same record instances as before.
        if( list == null ){
            // ArrayList keeps insertion order, which the loop below relies on only to decide which
            // entry wins if an id were ever listed twice.
            list = new ArrayList<AdjustPurchaseEvent>();
            // Constructor arguments are product id, token and price, and the int price literals
            // widen to double when stored. Prices rise with each numbered heart entry, from 120 up
            // to 4200.
            list.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_heart001","1fvnpl",120 ));
            list.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_heart002","2ihcea",480 ));
            list.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_heart003","mlljm7",840 ));
            list.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_heart004","4c73i2",1600 ));
            list.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_heart005","27ii4x",2500 ));
            list.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_heart006","ei0cm3",4200 ));
        }

        // Linear scan over all entries, so a miss costs six comparisons before the method returns
        // null.
        for (AdjustPurchaseEvent data : list){
            // Equality is checked on the stored id, which is never null in these tables. A null
            // argument therefore fails every comparison, because String.equals(null) is false, and
            // the method returns null rather than throwing.
            if( data.getProductId().equals(productId)){
                // Returns the shared record instance itself, so the same object comes back for the
                // same id on every call.
                return data;
            }
        }

        // Reached when no entry matches, including for ids that belong to the side-story or
        // bonus-story tables, which this method does not search.
        return null;
    }

    /**
     * Uses the same lazy build and first-match scan as getPurchaseEvent, but over the side-story
     * table. It returns null for any id outside that table, including heart and bonus-story ids.
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId){

        // The table is built on first use only, and the other two lookup methods never touch it.
        if( sideStorylist == null ){
            sideStorylist = new ArrayList<AdjustPurchaseEvent>();
            // Entries come in groups that share an id prefix: an id ending in _all followed by its
            // numbered entries. In the table as written, the _all price equals the sum of its
            // group. For example, 1_1_all is 1200 = 120 + 360 + 360 + 360, and 4_3_all is 840 =
            // 120 + 360 + 360.
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_1_1_all","3t92sd",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_1_1_1","sye9hm",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_1_1_2","4hjalw",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_1_1_3","cs4az7",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_1_1_4","nbeo2y",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_2_4_all","7ywqu0",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_2_4_1","o8rgdf",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_2_4_2","vlk502",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_2_4_3","flhpl7",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_2_4_4","1ka0ir",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_3_2_all","cb2wmx",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_3_2_1","zib5ur",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_3_2_2","kmnoah",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_3_2_3","9og45r",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_3_2_4","4v7uql",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_4_3_all","819k4z",840 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_4_3_1","cc6o1s",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_4_3_2","n8ogvw",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_4_3_3","t2vmvx",360 )); 
            // From here some ids stand alone with no _all entry in the table, and each of these is
            // priced 360.
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_5_2_1","eax4es",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_5_4_1","6b9sbt",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_6_1_1","x8sl33",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_6_2_1","uh6zfr",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_7_1_1","9lbqwh",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_7_2_1","ffdgh8",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_7_3_1","9pzok7",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_7_4_1","m803ez",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_1_all","u25rg1",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_1_1","i6yge3",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_1_2","5bsrcf",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_1_3","9rjfp9",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_1_4","95r9th",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_2_all","onwan1",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_2_1","tg8oc4",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_2_2","a54kma",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_2_3","5rzgz4",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_2_4","nja8zw",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_3_all","4x60uy",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_3_1","pv6ay3",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_3_2","hyda01",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_3_3","ayi7ij",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_3_4","p3j96d",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_4_all","aujd0r",1200 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_4_1","dargar",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_4_2","fqe6bz",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_4_3","zbocrx",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_8_4_4","muoggo",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_9_1_1","k093fk",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_10_2_1","j0qxek",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_11_1_1","u3a5yv",360 ));
            // The 12_x groups each have three numbered entries, so their _all price is 840 (120 +
            // 360 + 360) rather than 1200.
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_1_all","qnnen5",840 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_1_1","z13pvg",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_1_2","3xodax",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_1_3","2wdpci",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_2_all","reygzr",840 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_2_1","ud7ugr",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_2_2","idkqw0",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_2_3","mo43j6",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_3_all","949ibv",840 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_3_1","2lu5e8",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_3_2","x7g7fa",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_3_3","us8rzd",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_4_all","z5zwnk",840 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_4_1","hr8vij",120 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_4_2","ktdzy4",360 )); 
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_12_4_3","l6kcw1",360 )); 
            // Listing order does not affect lookups by distinct ids, so 13_4_1 coming before
            // 13_3_1 changes no result.
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_13_1_1","wpvpio",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_13_4_1","w6c926",360 ));
            sideStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_sidestory_13_3_1","t99boz",360 ));
        }

        // A miss makes all 69 equals calls, since the scan stops early only on a match.
        for (AdjustPurchaseEvent data : sideStorylist){
            // Comparison works as in getPurchaseEvent, so a null productId yields null, not an
            // exception.
            if( data.getProductId().equals(productId)){
                return data;
            }
        }

        // Reached when there is no match in the side-story table, for example for any heart id.
        return null;
    }

    /**
     * Uses the same lazy build and first-match scan as the other lookups, over the bonus-story
     * table. It returns null for any id not in that table.
     */
    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId){

        // The table is built once on the first call, and later calls reuse the list and its record
        // instances.
        if( bonusStorylist == null ){
            bonusStorylist = new ArrayList<AdjustPurchaseEvent>();
            // The first 40 entries use ids containing main_ and are each priced 360.
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_1_10","t0wldb",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_3_9","pokmrl",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_5_10","pirsyd",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_7_10","ihb3ro",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_9_4","fwjo15",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_11_8","qy2n9r",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_13_11","mn4ag8",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_15_10","ohh13n",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_17_12","jn5uh0",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_1_19_12","rl1h6p",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_1_10","hr3psi",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_3_9","hoeqo8",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_5_9","rkoecr",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_7_9","6umtxx",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_9_9","5atpva",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_11_9","p1jlgq",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_13_10","fiecc4",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_15_11","1zai84",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_17_10","7uve3k",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_2_19_9","kuh1ic",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_1_10","f2prv5",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_3_11","d5kybs",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_5_6","wb5wp2",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_7_11","db4an0",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_9_5","s223pd",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_11_11","2vaoyq",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_13_7","ksa060",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_15_2","ahmv1o",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_17_11","cwt2ac",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_3_19_11","wxkrua",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_1_10","1kcf5b",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_3_10","80lgct",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_5_9","asrxqy",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_7_10","mlf3z7",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_9_6","5pvk3q",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_11_8","m7dgz3",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_13_9","85t6li",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_15_5","nrc53e",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_17_9","y3hq7x",360 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_main_4_19_8","k9b4fr",360 )); 
            // The remaining 40 entries use album_ ids priced 480. Each album_ id carries the same
            // numeric suffix as one main_ id above, so album_1_1_10 pairs with main_1_1_10 at 480
            // versus 360.
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_1_10","88pxh9",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_3_9","wo84y8",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_5_10","ff1m0k",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_7_10","v1tlak",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_9_4","we2yb8",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_11_8","mj9opq",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_13_11","mgz361",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_15_10","y8t7uk",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_17_12","5q4s5j",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_1_19_12","i6sxgm",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_1_10","5i8cp2",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_3_9","dc08js",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_5_9","56l1qh",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_7_9","waasjo",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_9_9","bjoxq4",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_11_9","rmapgd",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_13_10","k63w8m",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_15_11","uz4wi1",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_17_10","eu3gnd",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_2_19_9","zexkjz",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_1_10","3mb19z",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_3_11","or9g46",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_5_6","ywtfyc",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_7_11","332ye3",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_9_5","992sdt",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_11_11","2i047z",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_13_7","79h1ga",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_15_2","2xhchw",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_17_11","7pwoui",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_3_19_11","p55728",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_1_10","3yhr35",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_3_10","tjychz",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_5_9","ugyg2k",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_7_10","eezokq",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_9_6","t8y6b7",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_11_8","whsohn",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_13_9","w43z3c",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_15_5","taelav",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_17_9","ea1eel",480 )); 
            bonusStorylist.add( new AdjustPurchaseEvent("jp.co.welrovan.otome.games.henboforeign_bonusstory_album_4_19_8","fvr3yu",480 )); 
        }

        // A miss scans all 80 entries before falling through to null.
        for (AdjustPurchaseEvent data : bonusStorylist){
            if( data.getProductId().equals(productId)){
                return data;
            }
        }

        // Reached when there is no match in the bonus-story table, for example for any side-story
        // id.
        return null;
    }

    /**
     * This is the key all three lookups compare against. Callers must pass a non-null id to the
     * constructor, because the lookup loops call equals on this value, and every table entry
     * supplies a literal here.
     */
    private String productId;
    /**
     * Token string stored alongside the product id. This class only stores it and returns it
     * through getAdjustToken.
     */
    private String adjustToken;
    /**
     * Held as a double although every table passes a whole-number int literal, so 4200 comes back
     * from getPrice as 4200.0.
     */
    private double price;

    /**
     * The constructor is package-private, so records can only be created from this package, and it
     * stores the three arguments unchanged.
     */
    AdjustPurchaseEvent(String id, String token,double amount){
        productId = id;
        adjustToken = token;
        price = amount;
    }
    /**
     * Values are returned as stored. With no setters, a record's values never change after
     * construction through any method here.
     */
    public String getProductId() { return productId;} 
    public String getAdjustToken() { return adjustToken; }
    public double getPrice() { return price; }
}
