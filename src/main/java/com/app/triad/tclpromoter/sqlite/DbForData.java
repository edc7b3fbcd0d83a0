/*
 * Keeps several lists of text values in a local SQLite file managed through Android's
 * SQLiteOpenHelper, in eleven tables that each have an autoincrement _id key plus one or more text
 * columns. Callers clear every table with emptyPreviousData, fill them from parallel String arrays
 * through the insert_ methods, and read one column back as a String[] through the get_ methods.
 * Some reads filter on a type column or on a name passed in. Writers and readers meet only through
 * the shared table and column name constants and through the literal type values the readers
 * filter on. Inserts only append, so rows pile up unless the tables are cleared first.
 */
package com.app.triad.tclpromoter.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each public method opens its own connection through getWritableDatabase or getReadableDatabase.
 * No connection is kept in a field, and the helper returns the same open database on later calls
 * until it is closed.
 */
public class DbForData extends SQLiteOpenHelper {
    /**
     * File name under the app's database directory. Changing it would make the helper create and
     * open a new, empty file.
     */
    public static final String DATABASE_NAME="arms2.db";
    public static final String EARN_INVOICE_DATA="EARN_INVOICE_DATA";
    public static final String EARN_PRODUCT_DATA="EARN_PRODUCT_DATA";
    public static final String BURN_MAIN_DATA="BURN_MAIN_DATA";
    public static final String BURN_SUB_DATA="BURN_SUB_DATA";
    public static final String LEARN_DATA="LEARN_DATA";
    public static final String CURRENT_STOCK_DATA="CURRENT_STOCK_DATA";
    public static final String STOCK_INDENT_DATA="STOCK_INDENT_DATA";
    public static final String ORDER_POS_DATA="ORDER_POS_DATA";
    public static final String REQUEST_TRAINING_DATA="REQUEST_TRAINING_DATA";
    public static final String BRAND_VISIT_DATA="BRAND_VISIT_DATA";
    public static final String LEARN_QUIZ_DATA ="LEARN_QUIZ_DATA";




    /**
     * Name of the primary key column, shared by all eleven tables. get_Learn_Quiz_Count sorts on
     * it to list quiz rows newest first.
     */
    public static final String ID="_id";
    public static final String INVOICE_DATA_IN_EARN="INVOICE_DATA_IN_EARN";
    /**
     * Type column that splits EARN_INVOICE_DATA rows into groups. Readers select only the values
     * 'models' and 'distributors', so inserted type strings must match those exactly and in case.
     */
    public static final String TYPE_OF_EARN_INVOICE_DATA="TYPE_OF_EARN_INVOICE_DATA";
    /**
     * Single data column shared by EARN_PRODUCT_DATA, CURRENT_STOCK_DATA and STOCK_INDENT_DATA.
     */
    public static final String MODELS="MODELS";
    /**
     * Used in both BURN_MAIN_DATA and BURN_SUB_DATA. In the sub table it is the value the
     * get_Burn_Sub_Data_ methods match on to find a main gift's sub rows.
     */
    public static final String MAIN_GIFT_NAME="MAIN_GIFT_NAME";
    public static final String MAIN_GIFT_ADDRESS="MAIN_GIFT_ADDRESSs";
    public static final String SUB_GIFT_NAME="SUB_GIFT_NAME";
    public static final String SUB_GIFT_ADDRESS="SUB_GIFT_ADDRESS";
    public static final String SUB_GIFT_COST="SUB_GIFT_COST";
    public static final String LESSON_NAMES="LESSON_NAMES";
    public static final String LESSON_DETAILS="LESSON_DETAILS";
    public static final String POS_DATAS="POS_DATAS";
    /**
     * Type column for ORDER_POS_DATA. Readers select only 'pos_material' and 'pos_category'.
     */
    public static final String TYPE_OF_POS_DATA = "TYPE_OF_POS_DATA";
    /**
     * Shared by REQUEST_TRAINING_DATA and BRAND_VISIT_DATA, which have the same one-column layout.
     */
    public static final String VISITS_OPTIONS="VISITS_OPTIONS";
    public static final String LEARN_QUIZ_QUESTION="LEARN_QUIZ_QUESTION";
    public static final String LEARN_QUIZ_OPTIONA="LEARN_QUIZ_OPTIONA";
    public static final String LEARN_QUIZ_OPTIONB="LEARN_QUIZ_OPTIONB";
    public static final String LEARN_QUIZ_OPTIONC="LEARN_QUIZ_OPTIONC";
    public static final String LEARN_QUIZ_OPTIOND="LEARN_QUIZ_OPTIOND";
    public static final String LEARN_QUIZ_ANSWER="LEARN_QUIZ_ANSWER";
    /**
     * Filter key for get_Learn_Quiz and the column listed by get_Learn_Quiz_Count.
     */
    public static final String LEARN_QUIZ_LEVEL="LEARN_QUIZ_LEVEL";




    /**
     * Formats the current moment as a 19-character text of the form year-month-day
     * hour:minute:second on a 24-hour clock. It uses the device's default locale and time zone.
     */
    private String getDTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * SQLiteOpenHelper compares this with the version stored in the file when the database is
     * opened, and calls onUpgrade when this value is higher.
     */
    public static final int VERSION = 1; //increment on change in table structure

    public DbForData(Context context) { //creating database./.table
        // The null factory selects the default cursor factory. The file is not opened or created
        // here, only on the first get*Database call.
        super(context, DATABASE_NAME, null, VERSION);

    }
    /**
     * Runs once, on the first open of a file that does not exist yet, before that open call
     * returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {

            // Uses the db handed in by the helper rather than calling getWritableDatabase, which
            // must not be called from inside onCreate.
            createTable(db);

        } catch (Exception ex) {

        }

    }

    /**
     * Invoked only when VERSION is raised above the version recorded in an existing file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Public entry that builds the tables outside onCreate. Because every statement uses IF NOT
     * EXISTS, calling it on a database that already has the tables leaves them and their rows
     * unchanged.
     */
    public void createTable()
    {
        SQLiteDatabase sdb = getWritableDatabase();
        createTable(sdb);
        // Closes the shared connection. A later getWritableDatabase or getReadableDatabase call on
        // this helper opens it again.
        sdb.close();
    }

    // runs the CREATE TABLE statements on the given database
    private void createTable(SQLiteDatabase sdb)
    {

        // SQLite applies type affinity and does not enforce the length in VARCHAR(64), so longer
        // strings are stored whole. AUTOINCREMENT makes _id values keep rising and not be reused,
        // even after rows are deleted.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + EARN_INVOICE_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ INVOICE_DATA_IN_EARN +" VARCHAR(64),\n" +
                        "    "+ TYPE_OF_EARN_INVOICE_DATA +" VARCHAR(64));"
        );

        // Holds one model name per row. get_Models_From_Earn_product returns them all.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + EARN_PRODUCT_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ MODELS +" VARCHAR(64));"
        );

        // Parent list of gifts. The name and address columns are read by two separate getters, and
        // the results are paired by index.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + BURN_MAIN_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ MAIN_GIFT_NAME +" VARCHAR(64),\n" +
                        "    "+ MAIN_GIFT_ADDRESS +" VARCHAR(64));"
        );

        // Child gift rows. They point at their main gift by repeating its MAIN_GIFT_NAME text
        // rather than its _id, so renaming a main gift orphans its sub rows for the name-based
        // lookups.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + BURN_SUB_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ SUB_GIFT_NAME +" VARCHAR(64),\n" +
                        "    "+ SUB_GIFT_ADDRESS +" VARCHAR(64),\n" +
                        "    "+ SUB_GIFT_COST +" VARCHAR(64),\n" +
                        "    "+ MAIN_GIFT_NAME +" VARCHAR(64));"
        );

        // Several rows may share one lesson name, each with its own details. That is why the name
        // reader uses DISTINCT and the details reader returns an array.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + LEARN_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ LESSON_NAMES +" VARCHAR(64),\n" +
                        "    "+ LESSON_DETAILS +" TEXT);"
        );

        // Same one-column layout as EARN_PRODUCT_DATA, kept in a separate table.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + CURRENT_STOCK_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ MODELS +" VARCHAR(64));"
        );

        // Same one-column layout again, read back by get_Stock_Indent_Data.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + STOCK_INDENT_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ MODELS +" VARCHAR(64));"
        );

        // POS rows of different kinds share this table and are told apart by TYPE_OF_POS_DATA.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + ORDER_POS_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ POS_DATAS +" VARCHAR(64),\n" +
                        "    "+ TYPE_OF_POS_DATA +" VARCHAR(64));"
        );

        // Training request options, stored one per row in VISITS_OPTIONS.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + REQUEST_TRAINING_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ VISITS_OPTIONS +" VARCHAR(64));"
        );

        // Same layout as REQUEST_TRAINING_DATA, with a separate table for brand visit options.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + BRAND_VISIT_DATA+ " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ VISITS_OPTIONS +" VARCHAR(64));"
        );

        // One row per question, with a level, four options and an answer, all stored as text.
        sdb.execSQL(
                "CREATE TABLE IF NOT EXISTS " + LEARN_QUIZ_DATA + " (\n" +
                        "    "+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    "+ LEARN_QUIZ_LEVEL +" VARCHAR(64),\n" +
                        "    "+ LEARN_QUIZ_QUESTION +" TEXT,\n" +
                        "    "+ LEARN_QUIZ_OPTIONA +" TEXT,\n" +
                        "    "+ LEARN_QUIZ_OPTIONB +" TEXT,\n" +
                        "    "+ LEARN_QUIZ_OPTIONC +" TEXT,\n" +
                        "    "+ LEARN_QUIZ_OPTIOND +" TEXT,\n" +
                        "    "+ LEARN_QUIZ_ANSWER +" TEXT);"
        );


    }

    public void droptable(){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

    }

    /**
     * Deletes every row from all eleven tables but keeps the tables themselves. Each DELETE runs
     * as its own statement, and the AUTOINCREMENT counters are not reset. For example, after rows
     * 1 to 5 are deleted, the next insert into that table gets _id 6.
     */
    public void emptyPreviousData(){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        String earn_invoice_data_sql= "DELETE FROM " + EARN_INVOICE_DATA;
        sqLiteDatabase.execSQL(earn_invoice_data_sql);
        String earn_product_data_sql= "DELETE FROM " + EARN_PRODUCT_DATA;
        sqLiteDatabase.execSQL(earn_product_data_sql);
        String burn_main_data_sql= "DELETE FROM " + BURN_MAIN_DATA;
        sqLiteDatabase.execSQL(burn_main_data_sql);
        String burn_sub_data_sql= "DELETE FROM " + BURN_SUB_DATA;
        sqLiteDatabase.execSQL(burn_sub_data_sql);
        String learn_data_sql= "DELETE FROM " + LEARN_DATA;
        sqLiteDatabase.execSQL(learn_data_sql);
        String current_stock_data_sql= "DELETE FROM " + CURRENT_STOCK_DATA;
        sqLiteDatabase.execSQL(current_stock_data_sql);
        String stock_indent_data_sql= "DELETE FROM " + STOCK_INDENT_DATA;
        sqLiteDatabase.execSQL(stock_indent_data_sql);
        String order_pos_data_sql= "DELETE FROM " + ORDER_POS_DATA;
        sqLiteDatabase.execSQL(order_pos_data_sql);
        String request_training_data_sql= "DELETE FROM " + REQUEST_TRAINING_DATA;
        sqLiteDatabase.execSQL(request_training_data_sql);
        String brand_visit_data_sql= "DELETE FROM " + BRAND_VISIT_DATA;
        sqLiteDatabase.execSQL(brand_visit_data_sql);
        String learn_quiz_data_sql= "DELETE FROM " + LEARN_QUIZ_DATA;
        sqLiteDatabase.execSQL(learn_quiz_data_sql);
        // Written only after all eleven DELETE statements have run without throwing.
        Log.d("eww","all data is deleted");

    }

    /**
     * Takes parallel arrays: row i pairs invoice_data_in_earn[i] with
     * type_of_earn_invoice_data[i]. The loop length comes from the first array, so the second must
     * be at least as long or an ArrayIndexOutOfBoundsException stops the loop partway, after
     * earlier rows are already stored. For example, {"X","Y"} with {"models","distributors"}
     * stores two rows, and get_Models_From_Earn_Invoice then returns {"X"}.
     */
    public void insert_Earn_Invoice_Data(String invoice_data_in_earn[],String type_of_earn_invoice_data []){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<invoice_data_in_earn.length;i++) {
            // A fresh ContentValues for each row, so no value carries over from the previous
            // iteration. A null array entry is stored as SQL NULL.
            ContentValues valueswork = new ContentValues();
            valueswork.put(INVOICE_DATA_IN_EARN, invoice_data_in_earn[i]);
            valueswork.put(TYPE_OF_EARN_INVOICE_DATA, type_of_earn_invoice_data[i]);

            // Each insert runs as its own implicit transaction. Rows inserted before a failure
            // stay in the table.
            sqLiteDatabase.insert(EARN_INVOICE_DATA, null, valueswork);
            Log.d("qq","Earninvoice"+invoice_data_in_earn[i]+type_of_earn_invoice_data[i]);
        }
    }

    /**
     * Stores one row per array entry. An empty array inserts nothing, and a null array throws at
     * models.length.
     */
    public void insert_Earn_Product_Data(String models[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<models.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(MODELS, models[i]);
            sqLiteDatabase.insert(EARN_PRODUCT_DATA, null, valueswork);
            Log.d("qq","Earnproduct"+models[i]);
        }
    }

    /**
     * Parallel arrays indexed by main_gift_name. gift_main_address needs at least as many entries.
     */
    public void insert_Burn_Main_Data(String main_gift_name[],String gift_main_address[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<main_gift_name.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(MAIN_GIFT_NAME, main_gift_name[i]);
            valueswork.put(MAIN_GIFT_ADDRESS, gift_main_address[i]);

            sqLiteDatabase.insert(BURN_MAIN_DATA, null, valueswork);
            Log.d("qq","Burn Main "+main_gift_name[i]+gift_main_address[i]);
        }
    }

    /**
     * Four parallel arrays indexed by sub_gift_name's length. main_gift_name[i] should equal a
     * name stored in BURN_MAIN_DATA for the row to be found by the get_Burn_Sub_Data_ methods.
     */
    public void insert_Burn_Sub_Data(String sub_gift_name[],String gift_sub_address[],String sub_gift_cost[],String main_gift_name[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<sub_gift_name.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(SUB_GIFT_NAME, sub_gift_name[i]);
            valueswork.put(SUB_GIFT_ADDRESS, gift_sub_address[i]);
            valueswork.put(SUB_GIFT_COST, sub_gift_cost[i]);
            valueswork.put(MAIN_GIFT_NAME, main_gift_name[i]);
            sqLiteDatabase.insert(BURN_SUB_DATA, null, valueswork);
            Log.d("qq","burn sub "+sub_gift_name[i]+gift_sub_address[i]+sub_gift_cost[i]+main_gift_name[i]);
        }
    }

    /**
     * Parallel arrays. Repeating a name in learn_data_name stores several detail rows under that
     * lesson.
     */
    public void insert_Learn_Data(String learn_data_name[],String learn_data[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<learn_data_name.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(LESSON_NAMES, learn_data_name[i]);
            valueswork.put(LESSON_DETAILS, learn_data[i]);

            sqLiteDatabase.insert(LEARN_DATA, null, valueswork);
            Log.d("qq","learn data"+learn_data_name[i]+learn_data[i]);
        }
    }

    /**
     * Appends one CURRENT_STOCK_DATA row per model.
     */
    public void insert_Current_Stock(String models[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<models.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(MODELS, models[i]);

            sqLiteDatabase.insert(CURRENT_STOCK_DATA, null, valueswork);
            Log.d("qq","currnt stock"+models[i]);
        }
    }

    /**
     * Appends one STOCK_INDENT_DATA row per model.
     */
    public void insert_Stock_Indent(String models[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<models.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(MODELS, models[i]);

            sqLiteDatabase.insert(STOCK_INDENT_DATA, null, valueswork);
            Log.d("qq","stock indent"+models[i]);
        }
    }

    /**
     * Parallel arrays. Rows whose type is not 'pos_material' or 'pos_category' are stored, but
     * neither POS reader selects them.
     */
    public void insert_Order_Pos_Data(String pos_data[],String type_of_pos_data[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<pos_data.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(POS_DATAS, pos_data[i]);
            valueswork.put(TYPE_OF_POS_DATA, type_of_pos_data[i]);
            sqLiteDatabase.insert(ORDER_POS_DATA, null, valueswork);
            Log.d("qq","pos data"+pos_data[i]+type_of_pos_data[i]);
        }
    }

    /**
     * Appends one REQUEST_TRAINING_DATA row per option.
     */
    public void insert_Training_Request_Data(String training_request[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<training_request.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(VISITS_OPTIONS, training_request[i]);

            sqLiteDatabase.insert(REQUEST_TRAINING_DATA, null, valueswork);
            Log.d("qq","training data"+training_request[i]);
        }
    }

    /**
     * Appends one BRAND_VISIT_DATA row per option.
     */
    public void insert_Brand_Visit_Data(String brand_visit[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<brand_visit.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(VISITS_OPTIONS, brand_visit[i]);

            sqLiteDatabase.insert(BRAND_VISIT_DATA, null, valueswork);
            Log.d("qq","brand visit data"+brand_visit[i]);
        }
    }

    /**
     * The loop length comes from learn_quiz_question, not from the first parameter, so the other
     * six arrays must each have at least that many entries.
     */
    public void insert_Learn_Quiz(String learn_quiz_level[],String learn_quiz_question[],String learn_quiz_optionA[],String learn_quiz_optionB[],String learn_quiz_optionC[] ,String learn_quiz_optionD[],String learn_quiz_answer[]){
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        for(int i=0;i<learn_quiz_question.length;i++) {
            ContentValues valueswork = new ContentValues();
            valueswork.put(LEARN_QUIZ_LEVEL, learn_quiz_level[i]);
            valueswork.put(LEARN_QUIZ_QUESTION, learn_quiz_question[i]);
            valueswork.put(LEARN_QUIZ_OPTIONA, learn_quiz_optionA[i]);
            valueswork.put(LEARN_QUIZ_OPTIONB, learn_quiz_optionB[i]);
            valueswork.put(LEARN_QUIZ_OPTIONC, learn_quiz_optionC[i]);
            valueswork.put(LEARN_QUIZ_OPTIOND, learn_quiz_optionD[i]);
            valueswork.put(LEARN_QUIZ_ANSWER, learn_quiz_answer[i]);

            sqLiteDatabase.insert(LEARN_QUIZ_DATA, null, valueswork);
            Log.d("qqof","learn data "+learn_quiz_level[i]+" "+learn_quiz_question[i]+" "+learn_quiz_optionA[i]+" "+learn_quiz_optionB[i]+" "+learn_quiz_optionC[i]+" "+learn_quiz_optionD[i]+" "+learn_quiz_answer[i]);
        }
    }

    public void shew(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor csr;
        List<String> mylist=new ArrayList<>();
        csr=query(sqLiteDatabase,"SELECT * From "+EARN_INVOICE_DATA);
        if(csr.moveToFirst()){
            do{
            }while(csr.moveToNext()&&!csr.isAfterLast());
        }
        csr.close();
        Log.d("wert",mylist.toString());
    }


    /**
     * Reads INVOICE_DATA_IN_EARN from rows typed 'models', in the order SQLite returns them, since
     * no ORDER BY is given. With no match it returns an empty array, never null.
     */
    public String[] get_Models_From_Earn_Invoice(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        // The type is written into the SQL as a literal. The = comparison is exact and
        // case-sensitive, so 'Models' would not match.
        cursor=query(sqLiteDatabase,"SELECT * From "+ EARN_INVOICE_DATA +" Where "+TYPE_OF_EARN_INVOICE_DATA+" = 'models'");
        // moveToFirst returns false on an empty result, which skips the loop.
        if(cursor.moveToFirst()){
            do{
                // getColumnIndex returns -1 for a column missing from the result, and getString
                // would then throw. SELECT * keeps the column present.
                mylist.add(cursor.getString(cursor.getColumnIndex(INVOICE_DATA_IN_EARN)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        // The array is sized to the exact number of rows read, so its length equals the match
        // count.
        String[] units=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            units[a]=mylist.get(a);
        }
        // Only the cursor is closed. The database connection stays open for the helper to reuse.
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return units;

    }

    /**
     * Same as the models reader but selects rows typed 'distributors'.
     */
    public String[] get_Distributors_From_Earn_Invoice(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ EARN_INVOICE_DATA +" Where "+TYPE_OF_EARN_INVOICE_DATA+" = 'distributors'");
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(INVOICE_DATA_IN_EARN)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] distributors=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            distributors[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return distributors;

    }

    /**
     * Returns every MODELS value in EARN_PRODUCT_DATA, with no filter.
     */
    public String[] get_Models_From_Earn_product(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ EARN_PRODUCT_DATA);
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(MODELS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] models=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            models[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return models;
    }


    /**
     * Returns every main gift name. get_Burn_Main_giftaddress runs the same unfiltered query, so
     * index i in both results refers to the same row as long as no write happens between the calls
     * and SQLite returns the rows in the same order.
     */
    public String[] get_Burn_Main_giftname(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ BURN_MAIN_DATA);
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(MAIN_GIFT_NAME)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] gift=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            gift[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return gift;

    }

    /**
     * Address counterpart of get_Burn_Main_giftname. Its result is paired with that method's
     * result by index.
     */
    public String[] get_Burn_Main_giftaddress(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ BURN_MAIN_DATA);
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(MAIN_GIFT_ADDRESS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] gift=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            gift[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return gift;

    }

    //burn sub data
    public String[] get_Burn_Sub_Data_Name(String main_gift_name){
        // Returns the sub gift names whose MAIN_GIFT_NAME equals the argument. The cost and
        // address readers run the identical WHERE, so the three arrays for one name have the same
        // length and are paired by index.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        // The name is bound to ? rather than concatenated, so names containing quotes need no
        // escaping. String.valueOf turns a null argument into the text "null", which matches only
        // rows storing that text.
        cursor=query(sqLiteDatabase,"SELECT * From "+ BURN_SUB_DATA +" Where "+ MAIN_GIFT_NAME +" = ?",new String[]{String.valueOf(main_gift_name)});
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(SUB_GIFT_NAME)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] gift=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            gift[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return gift;

    }

    /**
     * Costs are returned as the stored strings, not parsed as numbers. A sub gift with no cost
     * gives a null entry.
     */
    public String[] get_Burn_Sub_Data_Cost(String main_gift_name){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ BURN_SUB_DATA +" Where "+ MAIN_GIFT_NAME +" = ?",new String[]{String.valueOf(main_gift_name)});
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(SUB_GIFT_COST)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] gift=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            gift[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return gift;

    }

    /**
     * Address counterpart of the sub name and cost readers, with the same filter and row order.
     */
    public String[] get_Burn_Sub_Data_Address(String main_gift_name){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ BURN_SUB_DATA +" Where "+ MAIN_GIFT_NAME +" = ?",new String[]{String.valueOf(main_gift_name)});
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(SUB_GIFT_ADDRESS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] gift=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            gift[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return gift;

    }

    //learn data
    public String[] get_Lesson_Name_Data(){
        // DISTINCT collapses repeated lesson names. For example, rows (A,x), (A,y) and (B,z) give
        // {"A","B"}. The result column keeps the name LESSON_NAMES, so getColumnIndex still finds
        // it.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT DISTINCT "+ LESSON_NAMES +" From "+ LEARN_DATA);
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(LESSON_NAMES)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] learn_name=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            learn_name[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return learn_name;

    }

    /**
     * Returns every detail for one lesson. With the rows above, "A" gives {"x","y"} and an unknown
     * name gives an empty array.
     */
    public String[] get_Lesson_Details_Data(String lesson_name){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ LEARN_DATA +" Where "+ LESSON_NAMES+" = ?",new String[]{String.valueOf(lesson_name)});
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(LESSON_DETAILS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] learn_data=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            learn_data[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return learn_data;

    }

    //current stock
    public String[] get_Current_Stock_Data(){
        // Returns every model in CURRENT_STOCK_DATA, with no filter.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ CURRENT_STOCK_DATA );
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(MODELS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] stock=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            stock[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return stock;

    }

    //Stock Indent
    public String[] get_Stock_Indent_Data(){
        // Returns every model in STOCK_INDENT_DATA, with no filter.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ STOCK_INDENT_DATA );
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(MODELS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] stock=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            stock[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return stock;

    }

    //Order POS materials
    public String[] get_Pos_Material_Data(){
        // Selects only ORDER_POS_DATA rows typed 'pos_material' and returns their POS_DATAS
        // values.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ ORDER_POS_DATA +" where "+ TYPE_OF_POS_DATA +" = 'pos_material'");
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(POS_DATAS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] pos_material=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            pos_material[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return pos_material;

    }

    public String[] get_Pos_Category_Data(){
        // Same table as the material reader, but it keeps rows typed 'pos_category'.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ ORDER_POS_DATA +" where "+ TYPE_OF_POS_DATA +" = 'pos_category'");
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(POS_DATAS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] pos_category=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            pos_category[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return pos_category;

    }

    //Request training
    public String[] get_Request_Training_Data(){
        // Returns every VISITS_OPTIONS value from REQUEST_TRAINING_DATA.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ REQUEST_TRAINING_DATA );
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(VISITS_OPTIONS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] training=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            training[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return training;

    }

    //brand visit
    public String[] get_Brand_Visit_Data(){
        // Returns every VISITS_OPTIONS value from BRAND_VISIT_DATA.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ BRAND_VISIT_DATA );
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(VISITS_OPTIONS)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] visit=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            visit[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        return visit;

    }

    //Learn Quiz
    public String[] get_Learn_Quiz(String opt,String levels){
        // opt names the column to return, for example LEARN_QUIZ_QUESTION or LEARN_QUIZ_ANSWER,
        // and levels filters rows by LEARN_QUIZ_LEVEL. Calls for different columns at the same
        // level line up by index under the same row order. If opt is not a column of the table,
        // getString throws on the first row, but only when some row matches the level.
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ LEARN_QUIZ_DATA + " Where "+ LEARN_QUIZ_LEVEL +" = ?",new String[]{String.valueOf(levels)});
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(opt)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] quiz=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            quiz[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        // The guard makes sure indexes 0 and 1 exist before they are logged, so results with zero
        // or one entry are returned without logging.
        if(quiz.length>1){
            Log.d("qswe",quiz[0]+" "+quiz[1]);
        }
        return quiz;
    }

    /**
     * Returns the level of every quiz row, newest _id first. Its length is the number of quiz
     * rows. For example, levels "1", "1", "2" inserted in that order give {"2","1","1"}. Because
     * AUTOINCREMENT keeps counting after a delete, index 0 is the row inserted last, even after a
     * reload.
     */
    public String[] get_Learn_Quiz_Count(){
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        Cursor cursor;
        List<String> mylist=new ArrayList<>();
        cursor=query(sqLiteDatabase,"SELECT * From "+ LEARN_QUIZ_DATA +" ORDER BY "+ID+" DESC");
        if(cursor.moveToFirst()){
            do{
                mylist.add(cursor.getString(cursor.getColumnIndex(LEARN_QUIZ_LEVEL)));
            }while(cursor.moveToNext()&&!cursor.isAfterLast());
        }
        String[] quiz=new String[mylist.size()];
        for(int a=0;mylist.size()>a;a++){
            quiz[a]=mylist.get(a);
        }
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        if(quiz.length>1){
            Log.d("qswe",quiz[0]+" "+quiz[1]);
        }
        return quiz;
    }




    /**
     * The caller owns the returned cursor and must close it. The SQL is logged after rawQuery
     * returns, so a statement that fails to compile throws before it is logged.
     */
    public Cursor query(final SQLiteDatabase db, final String sql) {
        final Cursor resultSet = db.rawQuery(sql, null);
        Log.d("myTag", "Executing Query: " + sql);
        return resultSet;
    }

    // runs a query with bound arguments for its '?' placeholders
    private Cursor query(final SQLiteDatabase db, final String sql, final String[] args) {
        // args must supply exactly one string for each ? in sql, or SQLite rejects the statement.
        // Each value is bound as text.
        final Cursor resultSet = db.rawQuery(sql, args);
        Log.d("myTag", "Executing Query: " + sql);
        return resultSet;
    }








}
