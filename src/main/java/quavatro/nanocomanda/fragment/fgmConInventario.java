/*
 * Lists the pending inventory counts for the current store configuration and lets the user open
 * one of them. Each load fills four parallel lists with the count, status, formatted date and
 * store description of each grouped row. A custom adapter then binds those lists to the ListView,
 * and a label shows the row count. Tapping a row stores its text in modFuncoes and swaps in
 * fgmInventario. Every reload clears the lists, queries again and rebinds, in that order.
 */
package quavatro.nanocomanda.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.item.itemConInventario;
import quavatro.nanocomanda.modFuncoes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class fgmConInventario extends Fragment
{

    //Globais de Layout
    Spinner cboData;
    ImageButton btnConsulta;
    Button btnCancelar;
    ListView lstInventario;
    ArrayAdapter<String> adpData;
    ArrayList<String> vetData;
    ArrayList<String> Data;
    ArrayList<String> Loja;
    ArrayList<String> Status;
    ArrayList<String> Total;
    TextView lblData,lblQtd;
    itemConInventario adapterInventario;


    /**
     * Appends one entry to each of Total, Status, Data and Loja for every row in the query, so the
     * four lists stay index-aligned. It never clears them, so calling it twice without
     * LimparListInventario duplicates every row. On any failure it closes the result set and shows
     * the exception text in an alert.
     */
    public void Carregar()
    {
        ResultSet rs = null;
        try
        {
            // The CASE expressions zero-pad day and month to two digits. A day of 7 becomes '0' +
            // '7' = "07", while 12 stays "12", giving a dd/mm/yyyy string.
            rs = Funcoes.CarregarRS("SET DATEFORMAT dmy" +
                    " Select Count(Status) As Total, Status, " +
                    " Case when Len(Day(Data)) = 1 then '0' + Convert(Varchar(2), Day(Data))" +
                    " else  Convert(Varchar(2), Day(Data)) end + '/' +" +
                    " case when Len(Month(Data)) = 1 then '0' +  Convert(Varchar(2), Month(Data))" +
                    " else Convert(Varchar(2), Month(Data)) end + '/' +" +
                    "  Convert(Varchar(4), Year(Data)) as Data, CodConfig, Descricao" +
                    " From Inventario Left Join  Config on Inventario.CodConfig = Config.Codigo" +
                    " Where Status = 'Pendente'  And CodConfig="+ modFuncoes.CodConfig + " Group by Status, CodConfig, Data, Descricao");

            // Index i in each of the four lists describes the same grouped row, which is what the
            // adapter pairs up.
            while (rs.next())
            {
                Total.add(rs.getString("Total"));
                Status.add(rs.getString("Status"));
                Data.add(rs.getString("Data"));
                Loja.add(rs.getString("Descricao"));
            }
            rs.close();
        }
        catch (Exception ex)
        {
            // Closes the result set even when reading fails part way, and ignores any error from
            // closing it.
            if (rs != null) try { rs.close(); } catch (SQLException e) { }
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Builds a fresh adapter over the current contents of the four lists and attaches it, so it
     * must run after Carregar. Any exception is swallowed and leaves the previous adapter in
     * place.
     */
    public void CarregarListInventario()
    {
        try
        {
            adapterInventario = new itemConInventario(getActivity(), Data, Loja,Status,Total);
            adapterInventario.notifyDataSetChanged();
            lstInventario.setAdapter(adapterInventario);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Empties the four shared lists so the next Carregar starts from zero rows. The adapter is
     * built over those same lists before they are cleared.
     */
    public void LimparListInventario()
    {
        adapterInventario = new itemConInventario(getActivity(), Data, Loja,Status,Total);
        adapterInventario.clear();
        adapterInventario.notifyDataSetChanged();
        Data.clear();  Loja.clear();  Status.clear(); Total.clear();
    }


    /**
     * Fills vetData with each distinct pending date for the current configuration, formatted as
     * dd/mm/yyyy. Only SQLException is caught here.
     */
    private void CarregarData()
    {
        try
        {
            ResultSet rs = Funcoes.CarregarRS("Select Case When Len(Convert(varchar(2), Day(Data)))" +
                    " = 1 Then '0' +  Convert(varchar(2), Day(Data)) Else " +
                    "Convert(varchar(2), Day(Data)) End + '/' + " +
                    " Case When Len(Convert(varchar(2), Month(Data))) = 1 Then " +
                    "'0' + Convert(varchar(2), Month(Data)) Else " +
                    " Convert(varchar(2), Month(Data)) End + '/' +" +
                    " Convert(varchar(4), Year(Data)) as Data From Inventario  " +
                    "Where Status='Pendente' And CodConfig="+ modFuncoes.CodConfig +" Group by Data");


            // The blank entry goes in first, so the real dates start at index 1.
            vetData.add("              ");
            while (rs.next())
            {
                vetData.add(rs.getString("Data"));
            }
            rs.close();
        }
        catch (SQLException ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }
    private void CarregarInventario(String  parData)
    {
        try
        {
            // quotes are doubled so the value stays inside its SQL literal
            String dataSql = parData == null ? null : parData.replace("'", "''");
            // SET DATEFORMAT dmy makes the server read the quoted parData as day/month/year, which
            // matches the dd/mm/yyyy strings this class produces.
            ResultSet rs = Funcoes.CarregarRS("SET DATEFORMAT dmy" +
                    " Select Count(Status) As Total, Status, " +
                    " Case when Len(Day(Data)) = 1 then '0' + Convert(Varchar(2), Day(Data))" +
                    " else  Convert(Varchar(2), Day(Data)) end + '/' +" +
                    " case when Len(Month(Data)) = 1 then '0' +  Convert(Varchar(2), Month(Data))" +
                    " else Convert(Varchar(2), Month(Data)) end + '/' +" +
                    "  Convert(Varchar(4),Year(Data)) as Data, CodConfig, Descricao" +
                    " From Inventario Left Join  Config on Inventario.CodConfig=Config.Codigo" +
                    " Where Status='Pendente' And  CodConfig="+ modFuncoes.CodConfig + " And Data='"+  dataSql  +"'" +
                    "  Group by Status, CodConfig, Data, Descricao");

            while (rs.next())
            {

                Total.add(rs.getString("Total"));
                Status.add(rs.getString("Status"));
                Data.add(rs.getString("Data"));
                Loja.add(rs.getString("Descricao"));
            }
            rs.close();
        }
        catch (SQLException ex)
        {
            Funcoes.Alerta(getActivity(), ex.toString());
        }
    }

    /**
     * Replaces whatever is in content_frame with the given fragment. The transition in effect at
     * commit is the one set last, TRANSIT_FRAGMENT_OPEN.
     */
    public void TrocaFragment(Fragment fragment)
    {
        FragmentTransaction trocatela = getFragmentManager().beginTransaction();
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        trocatela.replace(R.id.content_frame, fragment);
        trocatela.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trocatela.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fgm_coninventario, container, false);
        // The lists have to exist before the first Carregar below, because it appends to them and
        // does not create them.
        Data = new ArrayList<String>();
        Loja = new ArrayList<String>();
        Status = new ArrayList<String>();
        Total = new ArrayList<String>();
        lblQtd = (TextView) view.findViewById(R.id.fgmConInventario_lblQtd);
        lblData = (TextView) view.findViewById(R.id.fgmConInventario_lblData);
        vetData = new ArrayList<String>();
        lstInventario = (ListView) view.findViewById(R.id.fgmConInventario_lstInventario);
        lstInventario.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row text comes from the adapter's item at that position. It is saved in
                // modFuncoes so the next screen can read it after the swap.
                String item = lstInventario.getItemAtPosition(position).toString();
                try
                {
                    modFuncoes.strDataInventario = item;
                    modFuncoes.strTelaAtual = "fgmInventario";
                    TrocaFragment(new fgmInventario());
                }
                catch (Exception ex)
                {
                    Funcoes.Alerta(getActivity(), ex.toString());
                }
            }
        });

        btnCancelar = (Button) view.findViewById(R.id.fgmConInventario_btnCancelar);
        // Goes to fgmInventario without setting strDataInventario, so that field keeps whatever
        // value it already had.
        btnCancelar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    modFuncoes.strTelaAtual = "fgmInventario";
                    TrocaFragment(new fgmInventario());
                }
                catch (Exception ex)
                {
                }
            }
        });


        btnConsulta = (ImageButton) view.findViewById(R.id.fgmConInventario_btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Clear, load, bind, then count. Skipping the clear doubles the rows, and
                    // counting before the bind reports the old adapter's size.
                    LimparListInventario();
                    Carregar();
                    CarregarListInventario();
                    lblQtd.setText("Qtd: " + String.valueOf(lstInventario.getCount()));
                }
                catch (Exception ex)
                {
                }
            }
        });


        try
        {
            LimparListInventario();
            Carregar();
            CarregarListInventario();
            lblQtd.setText("Qtd: " + String.valueOf(lstInventario.getCount()));
        }
        catch (Exception ex)
        {

        }


        // Runs after the views are set up, so the action bar shows the name held in
        // modFuncoes.NomeFunc.
        getActivity().getActionBar().setTitle(modFuncoes.NomeFunc);
        return view;
    }

}
