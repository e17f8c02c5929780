/*
 * Tests two update rules. First, a revision answer is built in memory, passed through the revision
 * response's writer into a staging buffer, and applied to the device database: SELECT statements
 * are skipped, and a failing statement undoes the whole revision and keeps the old revision id.
 * Second, comparing a local and a remote hashed index keeps only files whose hashes aren't held
 * and whose paths stay inside the folder.
 */
package com.syrivel.android.updater;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.database.DeviceSQLDatabase;
import com.syrivel.repository.index.HashedIndex;
import com.syrivel.webservice.core.response.jrevision.JRevisionResponseFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of a show-data update: a revision answer applied to the show database, the files an index brings. */
@RunWith(RobolectricTestRunner.class)
public class ShowDataUpdateRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** A database update answer as the server sends it: header, then the gzipped statements. */
    private static byte[] answer(int revision, String... statements) throws Exception {
        // The header is three ints (1, the revision and the statement count), then a locale and
        // two empty strings as UTF. The statements follow as UTF strings inside a gzip stream
        // written into the same byte buffer.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(bytes);
        header.writeInt(1);
        header.writeInt(revision);
        header.writeInt(statements.length);
        header.writeUTF("en_US");
        header.writeUTF("");
        header.writeUTF("");
        // Closing the gzip stream writes its trailer before toByteArray reads the bytes.
        try (DataOutputStream sql = new DataOutputStream(new GZIPOutputStream(header))) {
            for (String statement : statements) sql.writeUTF(statement);
        }
        return bytes.toByteArray();
    }

    private void apply(byte[] answer) throws Exception {
        // Applies the answer in two steps: the response writer stages it into a buffer, and
        // applyRevisions then reads the staged bytes.
        ByteArrayOutputStream staged = new ByteArrayOutputStream();
        new JRevisionResponseFactory().createSuccessfulResponse("update", staged).writeContent(new ByteArrayInputStream(answer));
        new DeviceSQLDatabase(app).applyRevisions(new ByteArrayInputStream(staged.toByteArray()));
    }

    @Test
    public void aRevisionIsAppliedWithoutItsSelectsAndAFailingOneLeavesTheDatabaseAsItWas() throws Exception {
        new AppHost().startToHome();
        DeviceSQLDatabase database = new DeviceSQLDatabase(app);
        // The sample show's database starts at revision 1.
        assertEquals("1", database.resolveRevisionId());

        // The SELECT names a table that doesn't exist and would fail if run, yet revision 5 still
        // applies, so selects are skipped.
        apply(answer(5, "SELECT * FROM no_such_table", "INSERT INTO exhibitor (id, name) VALUES (9, 'Abacus Drones')"));
        assertEquals("5", database.resolveRevisionId());
        assertEquals("Abacus Drones", database.execForString("SELECT name FROM exhibitor WHERE id = 9"));

        apply(answer(6, "DELETE FROM exhibitor", "INSERT INTO no_such_table VALUES (1)"));
        assertEquals("5", database.resolveRevisionId());
        // Revision 6's DELETE is undone when its INSERT fails: the revision stays 5 and the count
        // is 4, the 3 sample exhibitors plus Abacus Drones.
        assertEquals("4", database.execForString("SELECT COUNT(*) FROM exhibitor"));
    }

    @Test
    public void anIndexBringsOnlyTrackedFilesInsideTheFolderWithHashesNotHeld() {
        HashedIndex local = new HashedIndex();
        local.put("HALLA.compile", "a1");
        HashedIndex remote = new HashedIndex();
        remote.put("HALLA.compile", "a1");
        remote.put("HALLB.compile", "b2");
        remote.put("../HALLC.compile", "c3");
        remote.put("maps/../../HALLD.compile", "d4");
        remote.put("/HALLE.compile", "e5");
        remote.put("notes.txt", "f6");

        // HALLA's hash a1 is already held. The ../, maps/../../ and leading / paths point outside
        // the folder, and notes.txt is dropped too, which leaves only HALLB.
        assertEquals(Collections.singletonMap("HALLB.compile", "b2"), new AssetsHashedIndexUpdater().filterFilesToCopy(app, local, remote));
    }
}
