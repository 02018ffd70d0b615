/*
 * Home screen activity: shows activity_home and, on a click of the bOpenRadar button, starts m2
 * through an explicit intent. The intent is built on the application context, and the handler
 * ignores which view fired.
 */
package cool.appss.radar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class m1 extends Activity implements View.OnClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.bOpenRadar).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v)
    {
        startActivity(new Intent(getApplicationContext(), m2.class));
    }
}
