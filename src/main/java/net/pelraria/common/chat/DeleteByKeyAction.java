package net.pelraria.common.chat;

import rx.functions.Action1;

final class DeleteByKeyAction implements Action1 {

    private final BaseDao dao;
    private final String  key;
    private final String  value;

    private DeleteByKeyAction(BaseDao dao, String key, String value) {
        this.dao = dao;
        this.key = key;
        this.value = value;
    }

    public static Action1 create(BaseDao dao, String key, String value) {
        return new DeleteByKeyAction(dao, key, value);
    }

    @Override
    public void call(Object o) {
        // The key field is passed as the table and value as the matched key; the item must be a
        // String.
        dao.doDeleteByKey(key, value, (String) o);
    }
}
