/*
 * Renders rows of the item_funcionario layout from three parallel string lists that are indexed by
 * position.
 */
package quavatro.nanocomanda;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListcboFunc extends ArrayAdapter<String>
{
    private final Activity context;
    private final ArrayList<String> itemCodFunc;
    private final ArrayList<String> itemFunc;
    private final ArrayList<String> itemLojaFunc;

    public CustomListcboFunc(Activity context, ArrayList<String> itemFunc,ArrayList<String> itemCodFunc, ArrayList<String> itemLojaFunc)
    {
        // The base adapter counts itemCodFunc, so itemFunc and itemLojaFunc need at least that
        // many entries.
        super(context, R.layout.item_funcionario, itemCodFunc);
        this.context = context;
        this.itemFunc = itemFunc;
        this.itemCodFunc = itemCodFunc;
        this.itemLojaFunc = itemLojaFunc;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_funcionario, null, true);
        TextView lblCodFunc = (TextView) rowView.findViewById(R.id.lblFuncCod);
        TextView lblNomeFunc = (TextView) rowView.findViewById(R.id.lblFuncNome);
        TextView lblLojaFunc = (TextView) rowView.findViewById(R.id.lblFuncLoja);

        // The first constructor list, itemFunc, fills lblFuncCod, and itemCodFunc fills
        // lblFuncNome. A fresh row is inflated on each call.
        lblCodFunc.setText(itemFunc.get(position));
        lblNomeFunc.setText(itemCodFunc.get(position));
        lblLojaFunc.setText(itemLojaFunc.get(position));

        return rowView;
    }
}
