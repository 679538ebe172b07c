/*
 * Producer that builds the store's file path from the application context rather than from the
 * context it was given.
 */
package datastore;

import android.content.Context;

import function.Producer;

import java.io.File;

import runtime.FunctionBase;
import runtime.KotlinIntrinsics;

public final class DataStoreFileProducer extends FunctionBase implements Producer {
    public final Context context;
    public final DataStoreDelegate store;

    public DataStoreFileProducer(Context context, DataStoreDelegate store) {
        super(0);
        this.context = context;
        this.store = store;
    }

    @Override // function.Producer
    public final Object produce() {
        Context context = this.context;
        KotlinIntrinsics.checkExpressionNotNull(context, "applicationContext");
        String fileName = this.store.fileName;
        KotlinIntrinsics.checkParameterNotNull(fileName, "fileName");
        Context applicationContext = context.getApplicationContext();
        KotlinIntrinsics.checkExpressionNotNull(applicationContext, "applicationContext");
        // With fileName exp_set this yields <filesDir>/datastore/exp_set. Only a File object is
        // built; nothing is created on disk here.
        return new File(applicationContext.getFilesDir(), "datastore/" + fileName);
    }
}
