/*
 * Shows the teacher comment layout as a SimpleBarActivity; it loads no data and handles no input.
 */
package com.elrivo.six.client.book;

import android.os.Bundle;

import com.elrivo.six.R;
import com.elrivo.six.client.app.SimpleBarActivity;

public class CommentListActivity extends SimpleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_teacher_comment);
    }
}
