/*
 * Exercises the AccountManager singleton's sign-in state under Robolectric. The test parses an
 * Account from JSON with Gson, saves it, and checks that isLogin and getAccountUserID then reflect
 * it. Edits made on the account returned by getAccount are written with update, called with the
 * account's id, and are read back through the manager. The test also fixes how a zero in
 * trade_pwd_period is stored.
 */
package com.quavovex.www.quavovex_library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quavovex.www.quavovex_library.db.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void signInStoresTheAccountAndChangesPersistThroughUpdate() {
        AccountManager manager = AccountManager.getInstance();
        assertFalse(manager.isLogin());
        assertEquals("", manager.getAccountUserID());

        // The JSON keys are the serialized field names, so user_id 42 is what getAccountUserID
        // later returns as the string "42".
        manager.saveAccount(new Gson().fromJson(
                "{\"user_id\":42,\"profileLang\":\"en\",\"trade_pwd_period\":3600}", Account.class));
        assertTrue(manager.isLogin());
        assertEquals("42", manager.getAccountUserID());

        // SetActivity's language change: set, update by id, read back.
        Account account = manager.getAccount();
        account.setProfileLang("zh");
        account.update(account.getId());
        assertEquals("zh", manager.getAccount().getProfileLang());

        // CapitalPasswordDialog: a 0 written through the setter is skipped, setToDefault writes it.
        account = manager.getAccount();
        account.setTrade_pwd_period(0);
        account.update(account.getId());
        // The value is read back through the manager, not from the local object, so 3600 shows the
        // stored row kept its earlier value; a delta of 0 makes the double comparison exact.
        assertEquals(3600, manager.getAccount().getTrade_pwd_period(), 0);
        // setToDefault names the column by its field name; after the update the stored value
        // becomes 0.
        account.setToDefault("trade_pwd_period");
        account.update(account.getId());
        assertEquals(0, manager.getAccount().getTrade_pwd_period(), 0);
    }
}
