package at.chaos.hungry_hungry_hippo.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored setting of the Preferences table. The key is the id; the value is kept as text and
 * the type names how DatabaseService.getValue parses it back.
 */
@DatabaseTable(tableName = "Preferences")
public class Preference {
    @DatabaseField(columnName = "Key", id = true, canBeNull = false, dataType = DataType.STRING)
    private String key;
    @DatabaseField(columnName = "Value", canBeNull = true, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = "Type", canBeNull = false, dataType = DataType.STRING)
    private String type;

    public Preference() {
    }

    public Preference(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
