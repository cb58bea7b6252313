// Stand-in for Realm Java's io.realm.RealmConfiguration (see RealmStore for the store behind it).
package io.realm;

import java.io.File;

/** Names the file a Realm is kept in; Realm.getInstance opens the store of that path. */
public class RealmConfiguration {
    private final File directory;
    private final String name;

    RealmConfiguration(File directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public static class Builder {
        private File directory;
        private String name = "default.realm";

        /** Starts from the default file, default.realm in the app's files directory. */
        public Builder() {
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = BaseRealm.applicationContext.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory, name);
        }
    }
}
