/*
 * Stores event records and re-engagement entries in one SQLite database and reads them back,
 * running every query on one background thread while the caller waits for the result. Each public
 * method submits a Callable that opens a transaction, works through a DAO's prepared insert
 * statement or a direct query, and commits only if no SQLException occurred. Errors are logged and
 * replaced by a fallback such as -1, 0, null, "0" or an empty list. re_engagement_client rows,
 * keyed by name, override set fields of re_engagement rows: getJoinReEngagements merges one name
 * in Java, and getNextReEngagementForDate merges every entry active at a time in SQL.
 */
package com.calldorado.android.db.cristian;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.calldorado.data.ReEngagement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventDatabaseHelper;
import unnamed.EventRepository;
import unnamed.Logger;
import unnamed.ReEngagementClientDao;
import unnamed.ReEngagementDao;

public enum  Bo {

    INSTANCE;

    /**
     * Fully qualified class name, passed as the tag to every Logger.logError call in this class.
     */
    private static final String logTag = Bo.class.getName();

    /**
     * The three DAO fields and database are written only by the init task on the executor thread
     * and read only by later tasks on that same thread. Because the single-thread executor runs
     * every task after the writes and on the one worker, they need no volatile or locking.
     */
    private EventRepository eventDao;
    private ReEngagementDao reEngagementDao;
    private ReEngagementClientDao reEngagementClientDao;
    private SQLiteDatabase database;

    /**
     * Created once and never shut down in this class. Its single worker is the only thread that
     * touches database, so every query and transaction here runs one after another, and waiting
     * callers queue behind any slow task.
     */
    private final ExecutorService executor;

    /**
     * The enum constant makes this a process-wide singleton. Every database access runs on one
     * single-thread executor, so tasks run one at a time and in submission order. The first
     * submitted task opens the database and creates the DAOs, so every later task sees them
     * already initialised. Each public method but closeDb blocks the caller until its task
     * finishes.
     */
    Bo() {

        executor = Executors.newSingleThreadExecutor();
        // The helper is only constructed here. The database is opened later by getWritableDatabase
        // on the executor thread, not on whichever thread first touches INSTANCE.
        final EventDatabaseHelper helper = new EventDatabaseHelper();

        // The Future of this init task is discarded. If getWritableDatabase throws, the exception
        // stays in that Future and database and the DAOs remain null. Each later task then fails
        // with a NullPointerException, which the waiting public method receives as an
        // ExecutionException and turns into its fallback value.
        executor.submit(new Runnable() {
            @Override
            public void run() {

                database = helper.getWritableDatabase();
                new StringBuilder("SQLiteBO created, db open status: ").append(database.isOpen());
                Logger.debug();

                // Create the table access objects
                eventDao = new EventRepository(database);
                reEngagementDao = new ReEngagementDao(database);
                reEngagementClientDao = new ReEngagementClientDao(database);
            }
        });
    }

    /**
     * The close is queued on the executor like every task, so it runs after the init task and
     * after any task already queued; it does not wait for them. After a close, later tasks find
     * the database closed.
     */
    public final void closeDb() {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The isOpen check makes a repeated closeDb call do nothing instead of closing the
                // database twice.
                if (database.isOpen()) {
                    Logger.debug();
                    database.close();
                }
            }
        });
    }
    //region SqliteEvents
    public final long insertEvent(final EventModel event) {

        new StringBuilder("INSERTING_EVENT:").append(event.toString());
        Logger.debug();

        // Blocks until the insert task has run. The result is the new row id from executeInsert,
        // or -1 when the insert raised an SQLException and was rolled back. It is 0 when waiting
        // was interrupted or the task threw anything other than an SQLException.
        Future<Long> result = executor.submit(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return insertEventTask();
            }
            private Long insertEventTask() throws Exception {
                long id = -1;

                try {
                    database.beginTransaction();
                    // The insert statement belongs to the DAO and is reused for every event, so
                    // clearBindings drops the values of the previous insert before the new ones
                    // are bound.
                    eventDao.insertStatement.clearBindings();
                    // Android's bindString rejects null with an IllegalArgumentException, which
                    // this catch does not handle; a null screen or action fails with a
                    // NullPointerException instead. screen, action, date, datasourceId and phone
                    // must therefore all be non-null, or the caller gets the 0 fallback.
                    eventDao.insertStatement.bindString(1, event.screen.name());
                    // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                    // false.
                    eventDao.insertStatement.bindLong(2, event.business ? 1L : 0L);
                    eventDao.insertStatement.bindLong(3, event.phonebook ? 1L : 0L);
                    eventDao.insertStatement.bindLong(4, event.incoming ? 1L : 0L);
                    eventDao.insertStatement.bindString(5, event.action.name());
                    eventDao.insertStatement.bindString(6, event.date);
                    eventDao.insertStatement.bindString(7, event.datasourceId);
                    eventDao.insertStatement.bindString(8, event.phone);
                    // Rating and review are only stored for review events
                    if (event.action == EventModel.Action.REVIEW) {
                        eventDao.insertStatement.bindLong(9, event.rating);
                        eventDao.insertStatement.bindString(10, event.review);
                    } else {
                        eventDao.insertStatement.bindNull(9);
                        eventDao.insertStatement.bindNull(10);
                    }
                    // executeInsert returns the rowid of the new row, or -1 if SQLite inserted
                    // nothing.
                    id = eventDao.insertStatement.executeInsert();
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error inserting event (transaction rolled back)", e);
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran. After an
                    // SQLException that call was skipped, so the insert is rolled back. Running in
                    // finally ends the transaction on every path once it has begun, including
                    // exceptions that are not SQLException.
                    database.endTransaction();
                }
                return id;
            }
        });
        long id = 0;
        try {
            id = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag,e.getMessage());
        }
        return id;
    }
    public final int removeAllEvents() {

        // Deletes every event row in one transaction and blocks until done. It returns the number
        // of rows removed, or 0 when the delete was rolled back or the task did not complete, so
        // an empty table and a failure look alike.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeAllEventsTask();
            }

            private Integer removeAllEventsTask() throws Exception {
                int nRows = 0;
                try {
                    database.beginTransaction();
                    // Passing "1" rather than null as the where clause still deletes every row,
                    // and makes delete report how many were removed, e.g. 12 for a table holding
                    // 12 events.
                    nRows = eventDao.database.delete("event", "1", null);
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error removing events (transaction rolled back)", e);
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = 0;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag,e.getMessage());
        }

        return nRows;
    }


    public final List<EventModel> getAllEventsAsList() {

        // Reads every event inside a transaction on the executor thread. The loadEvents result is
        // added only after that call returns, so an SQLException yields an empty list, never a
        // partial one.
        Future<ArrayList<EventModel>> result = executor.submit(new Callable<ArrayList<EventModel>>() {
            @Override
            public ArrayList<EventModel> call() throws Exception {
                return loadAllEventsTask();
            }

            private ArrayList<EventModel> loadAllEventsTask() throws Exception {
                ArrayList<EventModel> events = new ArrayList<>();

                try {
                    database.beginTransaction();
                    events.clear();
                    events.addAll(eventDao.loadEvents());
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error removing events (transaction rolled back)", e);
                } finally {
                    database.endTransaction();
                }
                return events;
            }
        });

        // The task's list is copied into a new one. If the task did not complete, the caller gets
        // an empty list rather than null.
        List<EventModel> allEvents = new ArrayList<>();
        try {
            allEvents.addAll(result.get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag,e.getMessage());
        }
        return allEvents;
    }

    public final JSONArray getAllEventsAsJSON() {

        // Gets the events through getAllEventsAsList, so this also blocks on the executor. The
        // JSON is built afterwards on the calling thread, outside any transaction.
        List<EventModel> pulledEntries = new ArrayList<>(getAllEventsAsList());
        JSONArray jsonArray = new JSONArray();
        for (EventModel v: pulledEntries) {
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("time", v.date);
                // Builds one semicolon-separated key=value string per event, stored under "info"
                // next to the raw date string under "time". Enum names are lowercased with
                // Locale.US so the text does not depend on the device locale, and booleans print
                // as true or false, e.g. ";incoming=true;business=false".
                String eventInfo = "action=" + v.action.name().toLowerCase(Locale.US) +
                        ";incoming=" + v.incoming +
                        ";business=" + v.business +
                        ";phonebook=" + v.phonebook +
                        ";screen=" + v.screen.name().toLowerCase(Locale.US) +
                        ";datasource_id=" + v.datasourceId +
                        ";phone=" + v.phone;
                if (v.action == EventModel.Action.REVIEW) {
                    eventInfo += ";rating=" + v.rating;
                    // Only the review text is URL-encoded, so separators inside it are escaped. A
                    // review of "good; fast" with rating 5 appends
                    // ";rating=5;review=good%3B+fast".
                    eventInfo += ";review=" + URLEncoder.encode(v.review, "UTF-8");
                }
                eventJson.put("info", eventInfo);
                jsonArray.put(eventJson);
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
                Logger.logError(logTag,e.getMessage());
            }
        }
        return jsonArray;
    }
    //endregion SqliteEvents

    //region SqliteReEngagement
    public final long insertReEngagement(final ReEngagement reEngagement) {

        new StringBuilder("INSERTING_RE_ENGAGEMENT:").append(reEngagement.toString());
        Logger.debug();

        // Blocks until the insert task has run and returns the new row id. It returns -1 both when
        // the insert raised an SQLException and when waiting failed.
        Future<Long> result = executor.submit(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return insertReEngagementTask();
            }
            private Long insertReEngagementTask() throws Exception {
                long id = -1;

                try {
                    database.beginTransaction();
                    reEngagementDao.insertStatement.clearBindings();
                    // id, name, deepLink, message and listId go through bindString, which rejects
                    // null with an IllegalArgumentException that is not caught here. A null field
                    // therefore makes the method return -1 through the ExecutionException path.
                    reEngagementDao.insertStatement.bindString(1, reEngagement.id);
                    reEngagementDao.insertStatement.bindString(2, reEngagement.name);
                    reEngagementDao.insertStatement.bindString(3, reEngagement.type.name());
                    // A null image and a zero-length image are both stored as NULL.
                    if (reEngagement.image != null && reEngagement.image.length > 0) {
                        reEngagementDao.insertStatement.bindBlob(4, reEngagement.image);
                    } else {
                        reEngagementDao.insertStatement.bindNull(4);
                    }
                    reEngagementDao.insertStatement.bindString(5, reEngagement.deepLink);
                    reEngagementDao.insertStatement.bindString(6, reEngagement.message);
                    reEngagementDao.insertStatement.bindString(7, reEngagement.listId);
                    // dates must hold at least two entries, start then end. Each is stored as
                    // epoch milliseconds, e.g. a Date at 1000 ms stores 1000, and these are the
                    // values that removeReEngagementsOlderThan and the date window in
                    // getNextReEngagementForDate compare against.
                    reEngagementDao.insertStatement.bindLong(8, reEngagement.dates[0].getTime());
                    reEngagementDao.insertStatement.bindLong(9, reEngagement.dates[1].getTime());
                    // Colour ints are widened to long with sign extension, so Color.WHITE
                    // (0xFFFFFFFF, which is -1 as an int) is stored as -1, not 4294967295.
                    reEngagementDao.insertStatement.bindLong(10, reEngagement.buttonBackgroundColor);
                    reEngagementDao.insertStatement.bindLong(11, reEngagement.buttonBorderColor);
                    reEngagementDao.insertStatement.bindLong(12, reEngagement.buttonTextColor);
                    reEngagementDao.insertStatement.bindLong(13, reEngagement.showAppIcon ? 1L : 0L);
                    new StringBuilder("InsertStatement: ").append(reEngagementDao.insertStatement.toString());
                    Logger.debug();
                    id = reEngagementDao.insertStatement.executeInsert();
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error inserting re-engagement (transaction rolled back)", e);
                } finally {
                    database.endTransaction();
                }
                return id;
            }
        });
        long id = -1;
        try {
            id = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag,e.getMessage());
        }
        return id;
    }

    public final int removeAllReEngagements() {

        // Deletes every re_engagement row and returns the count removed. A rolled-back delete and
        // a task that did not complete both give 0. Rows in re_engagement_client are left in
        // place.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeAllReEngagementsTask();
            }

            private Integer removeAllReEngagementsTask() throws Exception {
                int nRows = 0;
                try {
                    database.beginTransaction();
                    nRows = reEngagementDao.database.delete("re_engagement", "1", null);
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error removing re-engagements (transaction rolled back)", e);
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = 0;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return nRows;
    }


    public final List<ReEngagement> getAllReEngagementsAsList() {

        // Loads all re_engagement rows through the DAO on the executor thread. An SQLException or
        // a task that did not complete gives an empty list.
        Future<ArrayList<ReEngagement>> result = executor.submit(new Callable<ArrayList<ReEngagement>>() {
            @Override
            public ArrayList<ReEngagement> call() throws Exception {
                return loadAllReEngagementsTask();
            }

            private ArrayList<ReEngagement> loadAllReEngagementsTask() throws Exception {
                ArrayList<ReEngagement> reEngagements = new ArrayList<>();

                try {
                    database.beginTransaction();
                    reEngagements.clear();
                    reEngagements.addAll(reEngagementDao.getAllEngagements());
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error retrieving re-engagements (transaction rolled back)", e);
                } finally {
                    database.endTransaction();
                }
                return reEngagements;
            }
        });

        List<ReEngagement> allReEngagements = new ArrayList<>();
        try {
            allReEngagements.addAll(result.get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return allReEngagements;
    }


    public final ReEngagement getReEngagementWithId(final String id) {

        // Looks up one re_engagement row by its _id with a limit of "1" and converts it with
        // cursorToEngagement. It returns null when no row matches, when the query raises an
        // SQLException, or when the task did not complete.
        Future<ReEngagement> result = executor.submit(new Callable<ReEngagement>() {
            @Override
            public ReEngagement call() throws Exception {
                return findReEngagementTask();
            }
            private ReEngagement findReEngagementTask() throws Exception {
                ReEngagement reEngagement = null;

                try {
                    database.beginTransaction();
                    Cursor cursor = reEngagementDao.database.query("re_engagement",
                            new String[]{"_id", "name", "type", "image", "deep_link", "message", "list_id",
                            "start_date", "end_date", "button_background_color", "button_border_color",
                            "button_text_color", "show_app_icon"}, "_id = ?", new String[]{id}, null, null, null,
                            "1");
                    // The cursor is closed before the transaction ends. If cursorToEngagement throws, the
                    // cursor is left open.
                    ReEngagement found = cursor.moveToFirst() ? ReEngagementDao.cursorToEngagement(cursor) : null;
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    reEngagement = found;
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error retrieving the re-engagement with id " + id);
                } finally {
                    database.endTransaction();
                }
                return reEngagement;
            }
        });
        ReEngagement reEngagement = null;
        try {
            reEngagement = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread retrieving the re-engagement with id " + id);
        }
        return reEngagement;
    }

    public final int removeReEngagementWithID(final String id) {

        // Deletes the rows whose _id equals id and returns how many went, 0 when nothing matched.
        // -1 means the delete raised an SQLException or the task did not complete.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeReEngagementTask();
            }

            private Integer removeReEngagementTask() throws Exception {
                int nRows = -1;
                try {
                    database.beginTransaction();
                    nRows = reEngagementDao.database.delete("re_engagement", "_id=?", new String[]{id});
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    new StringBuilder("Error while removing re-engagement with id ").append(id);
                    Logger.debug();
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = -1;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread removing re-engagement with id " + id);
        }

        return nRows;
    }

    public final List<ReEngagement> getReEngagementsInList(final String listId) {

        // Returns the re_engagement rows the DAO selects for the given list id. A failed query or
        // a task that did not complete gives an empty list, which looks the same as a list with no
        // entries.
        Future<ArrayList<ReEngagement>> result = executor.submit(new Callable<ArrayList<ReEngagement>>() {
            @Override
            public ArrayList<ReEngagement> call() throws Exception {
                return findReEngagementsInListTask();
            }
            private ArrayList<ReEngagement> findReEngagementsInListTask() throws Exception {
                ArrayList<ReEngagement> reEngagements = new ArrayList<>();

                try {
                    database.beginTransaction();
                    reEngagements.addAll(reEngagementDao.getEngagementsByListId(listId));
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error retrieving the re-engagement list for list with id " + listId);
                } finally {
                    database.endTransaction();
                }
                return reEngagements;
            }
        });

        List<ReEngagement> list = new ArrayList<>();
        try {
            list.addAll(result.get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final int removeReEngagementsInList(final String listId) {

        // Deletes all rows whose list_id equals listId and returns the count. It returns -1 on an
        // SQLException or when the task did not complete.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeReEngagementsInListTask();
            }

            private Integer removeReEngagementsInListTask() throws Exception {
                int nRows = -1;
                try {
                    database.beginTransaction();
                    nRows = reEngagementDao.database.delete("re_engagement", "list_id = ?", new String[]{listId});
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    new StringBuilder("Error while removing re-engagement in list with id ").append(listId);
                    Logger.debug();
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = -1;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return nRows;
    }

    public final int removeReEngagementsOlderThan(final Date date) {

        // Removes entries whose whole date range lies before the given date and returns the count,
        // or -1 on failure. An entry with start 500 and end 1500 survives a date of 1000 because
        // its end is not before 1000; with end 900 it is removed.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeOlderReEngagementsTask();
            }
            private Integer removeOlderReEngagementsTask() throws Exception {
                int nRows = -1;
                try {
                    database.beginTransaction();
                    // The epoch-millisecond value is passed as its decimal string, e.g. 1000 ms
                    // becomes "1000", and is bound once for each of the two placeholders.
                    String time = Long.toString(date.getTime());
                    nRows = reEngagementDao.database.delete("re_engagement", "start_date < ? AND end_date < ?",
                            new String[]{time, time});
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    new StringBuilder("Error while removing re-engagements older then ").append(date);
                    Logger.debug();
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = -1;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread removing re-engagements older then " + date);
        }

        return nRows;
    }

    public final String getReEngagementListID(){
        // Returns the list_id of the first row the unordered query yields, so with several lists
        // the one chosen depends on SQLite's row order. An empty table, a failed query and a task
        // that did not complete all give "0".
        Future<String> result = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return findReEngagementListIdTask();
            }
            private String findReEngagementListIdTask() throws Exception {
                String id = "0";
                try {
                    database.beginTransaction();
                    Cursor cursor = reEngagementDao.database.query("re_engagement", new String[]{"list_id"}, null,
                            null, null, null, null);
                    // getString returns null for a NULL list_id, so a row without a list id yields
                    // null rather than "0".
                    String found = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("list_id")) : "0";
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    id = found;
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.debug();

                } finally {
                    database.endTransaction();
                }
                return id;
            }
        });
        String id = "0";
        try {
            id = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread retrieving re-engagements list id");
        }
        return id;
    }
    //endregion SqliteReEngagement

    //region SqliteReEngagementClient
    public final long insertReEngagementClient(final ReEngagementClient reEngagementClient) {

        new StringBuilder("INSERTING_RE_ENGAGEMENT_CLIENT:").append(reEngagementClient.toString());
        Logger.debug();

        // Stores the client-side overrides for one entry and returns the new row id. It returns -1
        // on an SQLException or when the task did not complete. The name is bound with bindString,
        // so it must be non-null.
        Future<Long> result = executor.submit(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return insertReEngagementClientTask();
            }
            private Long insertReEngagementClientTask() throws Exception {
                long id = -1;

                try {
                    database.beginTransaction();
                    Logger.debug();
                    reEngagementClientDao.insertStatement.clearBindings();
                    // Other methods find client rows by this name: they look them up with
                    // findById(name), delete them with _id = name, and join them on server.name =
                    // client._id.
                    reEngagementClientDao.insertStatement.bindString(1, reEngagementClient.name);
                    // A missing deep link or message is stored as NULL, so the server's value is used
                    if (reEngagementClient.deepLink != null) {
                        reEngagementClientDao.insertStatement.bindString(2, reEngagementClient.deepLink);
                    } else {
                        reEngagementClientDao.insertStatement.bindNull(2);
                    }
                    if (reEngagementClient.message != null) {
                        reEngagementClientDao.insertStatement.bindString(3, reEngagementClient.message);
                    } else {
                        reEngagementClientDao.insertStatement.bindNull(3);
                    }
                    byte[] bitmap = reEngagementClient.bitmapAsByteArray;
                    // An empty bitmap is stored as NULL like a missing one, so the coalesce on
                    // image in getNextReEngagementForDate keeps the re_engagement image.
                    if (bitmap != null && bitmap.length > 0) {
                        reEngagementClientDao.insertStatement.bindBlob(4, bitmap);
                    } else {
                        reEngagementClientDao.insertStatement.bindNull(4);
                    }
                    // The three colours are always bound and never NULL. For rows written here,
                    // the coalesce on these columns in getNextReEngagementForDate therefore takes
                    // the client colour even when it equals a default. getJoinReEngagements, by
                    // contrast, replaces a default colour with the re_engagement value.
                    reEngagementClientDao.insertStatement.bindLong(5, reEngagementClient.btnBackgroundColor);
                    reEngagementClientDao.insertStatement.bindLong(6, reEngagementClient.btnBorderColor);
                    reEngagementClientDao.insertStatement.bindLong(7, reEngagementClient.btnTextColor);
                    // Open-ended dates are stored as NULL
                    if (reEngagementClient.dateInterval[0].getTime() == Long.MIN_VALUE) {
                        reEngagementClientDao.insertStatement.bindNull(8);
                    } else {
                        reEngagementClientDao.insertStatement.bindLong(8, reEngagementClient.dateInterval[0].getTime());
                    }
                    // For example an interval of [Long.MIN_VALUE, 5000] binds NULL for the start
                    // and 5000 for the end, so the date window uses the re_engagement start_date
                    // and this end. dateInterval must hold two non-null entries.
                    if (reEngagementClient.dateInterval[1].getTime() == Long.MAX_VALUE) {
                        reEngagementClientDao.insertStatement.bindNull(9);
                    } else {
                        reEngagementClientDao.insertStatement.bindLong(9, reEngagementClient.dateInterval[1].getTime());
                    }
                    id = reEngagementClientDao.insertStatement.executeInsert();
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error inserting re-engagement from client (transaction rolled back)", e);
                } finally {
                    database.endTransaction();
                }
                return id;
            }
        });
        long id = -1;
        try {
            id = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread inserting re-engagement from client");
        }
        return id;
    }

    public final int removeAllReEngagementsClient() {

        // Deletes every client override row and leaves re_engagement intact. It returns the count,
        // or 0 both for a failed delete and for a task that did not complete.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeAllReEngagementsClientTask();
            }

            private Integer removeAllReEngagementsClientTask() throws Exception {
                int nRows = 0;
                try {
                    database.beginTransaction();
                    nRows = reEngagementClientDao.database.delete("re_engagement_client", "1", null);
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error removing re-engagements (transaction rolled back)");
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = 0;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread removing all client re-engagements");
        }

        return nRows;
    }

    public final List<ReEngagementClient> getAllReEngagementsClientAsList() {

        // Loads every client override row through the DAO. An SQLException or a task that did not
        // complete gives an empty list.
        Future<ArrayList<ReEngagementClient>> result = executor.submit(new Callable<ArrayList<ReEngagementClient>>() {
            @Override
            public ArrayList<ReEngagementClient> call() throws Exception {
                return loadAllReEngagementsClientTask();
            }

            private ArrayList<ReEngagementClient> loadAllReEngagementsClientTask() throws Exception {
                ArrayList<ReEngagementClient> reEngagements = new ArrayList<>();

                try {
                    database.beginTransaction();
                    reEngagements.clear();
                    reEngagements.addAll(reEngagementClientDao.loadAll());
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error retrieving re-engagements from client (transaction rolled back)");
                } finally {
                    database.endTransaction();
                }
                return reEngagements;
            }
        });

        List<ReEngagementClient> allReEngagements = new ArrayList<>();
        try {
            allReEngagements.addAll(result.get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread retrieving re-engagements from client");
        }
        return allReEngagements;
    }

    public final ReEngagementClient getReEngagementClientWithName(final String name) {

        // Returns whatever findById gives for name. It returns null when the lookup raises an
        // SQLException or when the task did not complete.
        Future<ReEngagementClient> result = executor.submit(new Callable<ReEngagementClient>() {
            @Override
            public ReEngagementClient call() throws Exception {
                return findReEngagementClientTask();
            }
            private ReEngagementClient findReEngagementClientTask() throws Exception {
                ReEngagementClient reEngagement = null;

                try {
                    database.beginTransaction();
                    reEngagement = reEngagementClientDao.findById(name);
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(logTag, "Error retrieving the re-engagement client with name " + name);
                } finally {
                    database.endTransaction();
                }
                return reEngagement;
            }
        });
        ReEngagementClient reEngagement = null;
        try {
            reEngagement = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread retrieving the re-engagement client with name " + name);
        }
        return reEngagement;
    }

    public final int removeReEngagementClientWithName(final String name) {

        // Deletes the client row whose _id equals name and returns the count, 0 when none matched.
        // It returns -1 on an SQLException or when the task did not complete. The re_engagement
        // row with that name is not touched.
        Future<Integer> result = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return removeReEngagementClientTask();
            }

            private Integer removeReEngagementClientTask() throws Exception {
                int nRows = -1;
                try {
                    database.beginTransaction();
                    nRows = reEngagementClientDao.database.delete("re_engagement_client", "_id=?", new String[]{name});
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    new StringBuilder("Error while removing re-engagement client with name ").append(name);
                    Logger.debug();
                } finally {
                    database.endTransaction();
                }
                return nRows;
            }
        });
        int nRows = -1;
        try {
            nRows = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.logError(logTag, "Error on the thread removing re-engagement client with name " + name);
        }

        return nRows;
    }
    //endregion SqliteReEngagementClient

    //region SqliteJoin
    public final ReEngagement getJoinReEngagements(final String name) {

        // Builds the entry for one name from its re_engagement row merged with the client row of
        // the same name, on the executor thread, and blocks for the result. Without a client row
        // it returns the plain re_engagement entry. It returns null when neither row exists, when
        // the query fails, or when the task did not complete.
        Future<ReEngagement> result = executor.submit(new Callable<ReEngagement>() {
            @Override
            public ReEngagement call() throws Exception {
                return joinReEngagementsTask();
            }
            private ReEngagement joinReEngagementsTask() throws Exception {
                ReEngagement reEngagementResult = null;

                try {
                    database.beginTransaction();

                    // Selects by name with a limit of "1", so if several re_engagement rows share
                    // a name only one of them is merged. Which one is not fixed, because the query
                    // has no ordering.
                    Cursor cursor = reEngagementDao.database.query("re_engagement",
                            new String[]{"_id", "name", "type", "image", "deep_link", "message", "list_id",
                            "start_date", "end_date", "button_background_color", "button_border_color",
                            "button_text_color", "show_app_icon"}, "name = ?", new String[]{name}, null, null, null,
                            "1");
                    ReEngagement serverData;
                    if (cursor.moveToFirst()) {
                        serverData = ReEngagementDao.cursorToEngagement(cursor);
                    } else {
                        serverData = null;
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    // The SQL match is rechecked with String.equals, and a row whose name differs
                    // from the argument is treated as absent.
                    if(serverData != null && !serverData.name.equals(name))
                    {
                        serverData = null;
                    }
                    // Without a client row the server data is returned as it is. With one,
                    // serverData is dereferenced without a null check: if the server row is
                    // missing, a NullPointerException is thrown; it is not an SQLException, so it
                    // is not caught here. It surfaces from result.get() as an
                    // ExecutionException, and the method returns null.
                    ReEngagementClient clientData = reEngagementClientDao.findById(name);

                    // Client values override the server values where they are set
                    reEngagementResult = (clientData == null) ? serverData : new ReEngagement(
                            serverData.id,
                            clientData.name,
                            serverData.type,
                            (clientData.bitmapAsByteArray != null) ? clientData.bitmapAsByteArray:serverData.image,
                            (clientData.deepLink != null) ? clientData.deepLink:serverData.deepLink,
                            (clientData.message != null) ? clientData.message:serverData.message,
                            serverData.dates[0],
                            serverData.dates[1],
                            serverData.listId,
                            (clientData.btnBackgroundColor != ReEngagementClient.DEFAULT_BACKGROUND_COLOR) ? clientData.btnBackgroundColor:serverData.buttonBackgroundColor,
                            (clientData.btnBorderColor != ReEngagementClient.DEFAULT_BORDER_COLOR) ? clientData.btnBorderColor:serverData.buttonBorderColor,
                            (clientData.btnTextColor != Color.WHITE) ? clientData.btnTextColor:serverData.buttonTextColor,
                            serverData.showAppIcon);

                    // The merge keeps id, type, both dates, listId and showAppIcon from
                    // re_engagement and takes name from the client row. A client colour counts as
                    // set only when it differs from its default: a client text colour of
                    // Color.WHITE yields the re_engagement buttonTextColor, while any other colour
                    // replaces it.
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.debug();
                } finally {
                    database.endTransaction();
                }
                return reEngagementResult;
            }
        });
        ReEngagement reEngagementResult = null;

        try {
            reEngagementResult = result.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Logger.debug();
        }
        return reEngagementResult;
    }
    //endregion SqliteJoin

    public final ReEngagement getNextReEngagementForDate(final Date date, final String currentId) {

        // Picks the entry to show at date from all active ones, merged with their client overrides
        // in SQL, and blocks for the result. With currentId null it returns the first active entry
        // by _id, and otherwise the one that follows currentId in that order. It returns null on
        // an SQLException, when nothing is active, or when the task did not complete.
        Future<ReEngagement> result = executor.submit(new Callable<ReEngagement>() {
            @Override
            public ReEngagement call() throws Exception {
                return nextReEngagementTask();
            }
            private ReEngagement nextReEngagementTask() throws Exception {
                ReEngagement reEngagementResult = null;

                try {
                    database.beginTransaction();

                    // The client row overrides each server column through coalesce, but only for
                    // non-static types, because the join condition excludes STATIC_TEXT and
                    // STATIC_BANNER. Static types always pass the WHERE clause even without a
                    // client row. The date window is the coalesced start_date and end_date: each
                    // bound the client leaves open (NULL) is the server's. The time is
                    // concatenated into the SQL as a long, not bound as a parameter. Rows are
                    // ordered by server._id, which makes the rotation order stable.
                    String query = "select server._id, server.name, server.type, coalesce (client.image, server.image) as image, coalesce (client.deep_link, server.deep_link) as deep_link, coalesce (client.message, server.message) as message, server.list_id, coalesce (client.start_date, server.start_date) as start_date, coalesce (client.end_date, server.end_date) as end_date, coalesce (client.btn_bkg, server.button_background_color) as button_background_color, coalesce (client.btn_border, server.button_border_color) as button_border_color, coalesce (client.btn_text, server.button_text_color) as button_text_color, server.show_app_icon from re_engagement server left join re_engagement_client client on server.name = client._id and server.type != 'STATIC_TEXT' and server.type != 'STATIC_BANNER' WHERE (type = 'STATIC_TEXT' or type = 'STATIC_BANNER' or server.name = client._id) AND "
                            + date.getTime()
                            + " BETWEEN coalesce (client.start_date, server.start_date) AND coalesce (client.end_date, server.end_date) order by server._id";
                    Logger.debug();
                    // BETWEEN is inclusive at both ends: with start 1000 and end 2000, dates of
                    // 1000 and 2000 both match and 2001 does not. If both the client and the
                    // re_engagement value of a bound are NULL, BETWEEN yields NULL and the row is
                    // left out.
                    Cursor cursor = reEngagementDao.database.rawQuery(query, null);
                    // candidates collects every active row in server._id order, and is filled only
                    // when currentId is non-null.
                    List<ReEngagement> candidates = new ArrayList<>();
                    ReEngagement next = null;
                    boolean takeFirst = false;
                    if (cursor.moveToFirst()) {
                        do {
                            next = ReEngagementDao.cursorToEngagement(cursor);
                            Logger.debug();
                            // Without a current id the first match is used
                            if (currentId == null) {
                                takeFirst = true;
                                break;
                            }
                            candidates.add(next);
                        } while (cursor.moveToNext());
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    // When currentId is null the loop broke on the first row, so next is that row;
                    // otherwise the result is the candidate after currentId, wrapping to the
                    // first. If currentId is not among the candidates, the first candidate is
                    // returned. With no matching rows at all, candidates is empty and get(0) throws
                    // IndexOutOfBoundsException, which is not caught here; it reaches the caller
                    // as an ExecutionException and the method returns null.
                    if (!takeFirst) {
                        // Take the entry after the current one, wrapping around to the first
                        int lastIndex = candidates.size() - 1;
                        // A linear search for currentId among the candidate ids. index ends at the
                        // matching position, or at -1 when no id matches; with ids [a, b, c] and
                        // currentId b, it stops at 1.
                        int index = 0;
                        while (true) {
                            if (index > lastIndex) {
                                index = -1;
                                break;
                            }
                            if (candidates.get(index).id.equals(currentId)) {
                                break;
                            }
                            index++;
                        }
                        // Continuing the example: index 1 becomes 2, which is within lastIndex 2,
                        // so c is returned. For currentId c, 3 exceeds 2 and the result wraps to
                        // a. For an unknown id, -1 + 1 = 0 also picks a.
                        if (index + 1 <= lastIndex) {
                            index++;
                            next = candidates.get(index);
                        } else {
                            next = candidates.get(0);
                        }
                    }
                    reEngagementResult = next;
                    database.setTransactionSuccessful();
                } catch (SQLException e) {

                    // An SQLException is logged without a stack trace and leaves the result null.
                    // The rollback happens in the finally block.
                    Logger.logError(logTag, "Error retrieving the NEXT for date " + date);
                } finally {
                    database.endTransaction();
                }
                return reEngagementResult;
            }
        });
        ReEngagement reEngagementResult = null;

        try {

            reEngagementResult = result.get();
        } catch (InterruptedException | ExecutionException e) {
            Logger.logError(logTag, "Error on the thread retrieving the NEXT for date " + date );
        }
        return reEngagementResult;
    }
}
