/*
 * ORMLite-mapped log record kept in the database, either for a caught exception or for a plain
 * message of a given LogEntryType. Both constructors stamp the current time as formatted text and
 * store the caller's tag. The exception form keeps the exception's simple class name and its full
 * stack trace as the message.
 */
package at.chaos.hungry_hungry_hippo.models;

import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "LogEntries")
public class LogEntry {
    public static final String TAG = "Product";
    @DatabaseField(columnName = "Id", generatedId = true, canBeNull = false, dataType = DataType.UUID)
    private UUID id;
    /**
     * Stored as the enum ordinal, so reordering or inserting LogEntryType constants changes how
     * existing rows are read back.
     */
    @DatabaseField(columnName = "Type", canBeNull = false, dataType = DataType.ENUM_INTEGER)
    private LogEntryType type;
    @DatabaseField(columnName = "Description", canBeNull = true, dataType = DataType.STRING)
    private String description;
    @DatabaseField(columnName = "CreateAt", canBeNull = false, dataType = DataType.STRING)
    private String createdAt;
    @DatabaseField(columnName = "ExceptionType", canBeNull = true, dataType = DataType.STRING)
    private String exceptionType;
    @DatabaseField(columnName = "ExceptionMessage", canBeNull = true, dataType = DataType.STRING)
    private String message;
    @DatabaseField(columnName = "Tag", canBeNull = false, dataType = DataType.STRING)
    private String tag;

    public LogEntry() {
    }

    public LogEntry(Exception e, String description, String tag){
        this.type = LogEntryType.Exception;
        this.description = description;
        this.createdAt = DateTimeParser.formatDateTime(new Date());
        this.exceptionType = e.getClass().getSimpleName();
        // The stack trace is written into a StringWriter so the whole trace fits in one string
        // column. Closing a StringWriter is declared to throw IOException, so the catch falls back
        // to the plain exception message.
        try (StringWriter sw = new StringWriter()) {
            e.printStackTrace(new PrintWriter(sw));
            message = sw.toString();
        } catch (IOException ex) {
            message = e.getMessage();
        }
        this.tag = tag;
    }

    /**
     * Used for Info, Debug or Warning entries. The exception columns are nullable and stay null
     * here.
     */
    public LogEntry(String description, String tag, LogEntryType type) {
        this.type = type;
        this.description = description;
        this.createdAt = DateTimeParser.formatDateTime(new Date());
        this.exceptionType = null;
        this.message = null;
        this.tag = tag;
    }
}
